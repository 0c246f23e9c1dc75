package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.a.c;

/**
 * Static view for logged-out users; it has no behaviour of its own.
 */
public class FragmentMyTaskLogout extends c {

	@Override
	protected int contentView() {
		return R.layout.fragment_my_task_logout;
	}
	
}
