/*
 * Shows the fixed layout the account tab uses when no user is logged in.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.a.BaseLayoutFragment;

public class FragmentMyAccountLogout extends BaseLayoutFragment {

	@Override
	protected int contentView() {
		return R.layout.fragment_my_account_logout;
	}
	
}
