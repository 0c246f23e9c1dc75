/*
 * Account tab that places one child fragment in contentLayout according to login state. It places
 * FragmentMyAccountLogin under tag "login" or FragmentMyAccountLogout under tag "logout". onResume
 * swaps the child only when the matching tag is absent, or else records the existing child.
 * setUserVisibleHint calls the child's onResume when the tab becomes visible, so the logged-in
 * child fetches its details again.
 */
package com.velvafen.mobile.android.fragment;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.a.BaseLayoutFragment;

public class FragmentMyAccount extends BaseLayoutFragment {

	
	@Override
	protected int contentView() {
		return R.layout.fragment_my_account;
	}
	/**
	 * The current child; it stays null until the first onResume.
	 */
	private Fragment fragment;
	

	@Override
	public void onResume() {
		super.onResume();
		if (User.isLogin()
				&& getChildFragmentManager()
						.findFragmentByTag("login") == null) {
			getChildFragmentManager().beginTransaction().replace(R.id.contentLayout,
							fragment = new FragmentMyAccountLogin(), "login").commit();
		} else if (!User.isLogin()
				&& getChildFragmentManager().findFragmentByTag("logout") == null) {
			getChildFragmentManager().beginTransaction().replace(R.id.contentLayout,
							fragment = new FragmentMyAccountLogout(), "logout")
					.commit();
		} else {
			// The matching child is already attached, so only the field is refreshed and no
			// transaction is committed.
			fragment = getChildFragmentManager().findFragmentByTag(User.isLogin() ? "login" : "logout");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the first onResume, or before a child is attached, fragment is null or not added
		// and the hint is ignored.
		if(fragment!=null&&fragment.isAdded()){
			if(isVisibleToUser){
				fragment.onResume();
			}
		}
	}
}
