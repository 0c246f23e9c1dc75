package com.velvafen.mobile.android.activity.checknetwork;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the end of the fade the view is set gone.
 */
class ResultFadeOutListener extends AnimatorListenerAdapter {
    private final ActivityCheckNetwork activity;

    ResultFadeOutListener(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.vCheckResult.setVisibility(View.GONE);
    }
}
