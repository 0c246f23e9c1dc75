/*
 * Task tab that builds on the account tab's layout and its container contentLayout. It places
 * FragmentMyTaskLogin, created with {2,3}, under tag "login", or FragmentMyTaskLogout under tag
 * "logout", and swaps them only when the matching tag is absent. Unlike the account tab,
 * setUserVisibleHint forwards onPause as well as onResume to the child.
 */
package com.velvafen.mobile.android.fragment;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.a.BaseLayoutFragment;

public class FragmentMyTask extends BaseLayoutFragment {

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
				&& getChildFragmentManager().findFragmentByTag("login") == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.contentLayout,
							fragment = FragmentMyTaskLogin.newInstance(new int[]{2,3}),
							"login").commit();
		} else if (!User.isLogin()
				&& getChildFragmentManager().findFragmentByTag("logout") == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.contentLayout,
							fragment = new FragmentMyTaskLogout(), "logout").commit();
		} else {
			fragment = getChildFragmentManager().findFragmentByTag(User.isLogin() ? "login" : "logout");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both calls are skipped while there is no child or the child is not yet added.
		if(fragment!=null&&fragment.isAdded()){
			if(isVisibleToUser){
				fragment.onResume();
			}else{
				fragment.onPause();
			}
		}
	}
}
