/*
 * Touch listener on the finger guide overlay: any touch hides the overlay and stores false under
 * "extra_show_finger_guide". Returning true consumes the event, so the overlay's click listener is
 * not reached through it.
 */
package com.velvafen.mobile.android.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbeza.commons.tools.Container;

class TabTaskFragment$3 implements View.OnTouchListener {
	final TabTaskFragment fragment;
	final FrameLayout guideView;

	TabTaskFragment$3(TabTaskFragment fragment, FrameLayout guideLayout) {
		this.fragment = fragment;
		this.guideView = guideLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		guideView.setVisibility(View.GONE);
		Container.getPreference().edit().putBoolean("extra_show_finger_guide", false).apply();
		return true;
	}
}
