/*
 * Adds a debugging bar over an activity's content showing the activity name and an optional URL.
 * Its visibility is kept in the "easy_buried" preference, so the choice carries across screens.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

public class EasyBuriedViewHelper {
	private View mBuriedView;
	private Activity activity;

	public EasyBuriedViewHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * initEasyBuriedView must run first, since it creates mBuriedView; each call flips the
	 * visibility and stores the new state.
	 */
	public void switchEasyBuriedView() {
		if (mBuriedView.getVisibility() == View.VISIBLE) {
			SharedPreferencesHelper.getDefaultInstance().putBoolean(
					"easy_buried", false);
			mBuriedView.setVisibility(View.GONE);
		} else {
			SharedPreferencesHelper.getDefaultInstance().putBoolean(
					"easy_buried", true);
			mBuriedView.setVisibility(View.VISIBLE);
		}
	}

	public void initEasyBuriedView(String activityName, String url) {
		mBuriedView = View.inflate(activity, R.layout.easy_buried_bar,null);
		boolean isShow = SharedPreferencesHelper.getDefaultInstance()
				.getBoolean("easy_buried", false);
		if (!isShow) {
			mBuriedView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(activityName)) {
			((TextView) mBuriedView.findViewById(R.id.tv_activity_name))
					.setText(activityName);
		}
		// The URL row is shown only for a non-empty url.
		if (!TextUtils.isEmpty(url)) {
			mBuriedView.findViewById(R.id.ll_webview).setVisibility(View.VISIBLE);
			((TextView) mBuriedView.findViewById(R.id.tv_url)).setText(url);
		}
		// addContentView layers the bar over the existing content at full width, wrapping its
		// height.
		activity.addContentView(mBuriedView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
