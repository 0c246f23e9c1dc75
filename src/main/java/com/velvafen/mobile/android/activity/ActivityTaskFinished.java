/*
 * Shows the finished-task list by placing a FragmentMyTaskLogin, built with status 4, into the
 * fragment container under the title "Completed tasks".
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.base.BaseActionBarActivity;
import com.velvafen.mobile.android.fragment.FragmentMyTaskLogin;

public class ActivityTaskFinished extends BaseActionBarActivity {
	private FragmentMyTaskLogin fragmentMyTaskLogin;

	@Override
	protected int contentView() {
		return R.layout.fragment;
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setTitle("已完成任务");
		if (fragmentMyTaskLogin == null) {
			// Status 4 is the value ActivityTaskDetail sets after a delivery is finished. The
			// field is null in each new instance, so the fragment is rebuilt and replaced on every
			// onCreate.
			fragmentMyTaskLogin = FragmentMyTaskLogin.newInstance(new int[] { 4 });
		}
		getSupportFragmentManager().beginTransaction()//
				.replace(R.id.fragment, fragmentMyTaskLogin)//
				.commit();
	}
}
