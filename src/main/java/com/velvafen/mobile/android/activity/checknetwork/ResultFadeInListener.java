package com.velvafen.mobile.android.activity.checknetwork;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the start of the fade the view is set visible, so the fade can be seen.
 */
class ResultFadeInListener extends AnimatorListenerAdapter {
    private final ActivityCheckNetwork activity;

    ResultFadeInListener(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.vCheckResult.setVisibility(View.VISIBLE);
    }
}
