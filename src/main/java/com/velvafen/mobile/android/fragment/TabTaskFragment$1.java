/*
 * Animation listener for the finger guide overlay. When the finger animation ends, it hides the
 * overlay and stores false under "extra_show_finger_guide", so isShowFingerGuide returns false on
 * later task loads.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pelbeza.commons.tools.Container;

class TabTaskFragment$1 implements Animation.AnimationListener {
	final TabTaskFragment fragment;
	final FrameLayout guideView;

	TabTaskFragment$1(TabTaskFragment fragment, FrameLayout guideLayout) {
		this.fragment = fragment;
		this.guideView = guideLayout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		guideView.setVisibility(View.GONE);
		Container.getPreference().edit().putBoolean("extra_show_finger_guide", false).apply();
	}
}
