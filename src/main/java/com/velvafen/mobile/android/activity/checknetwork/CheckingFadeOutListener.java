package com.velvafen.mobile.android.activity.checknetwork;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the end of the fade the view is set gone.
 */
class CheckingFadeOutListener extends AnimatorListenerAdapter {
    private final ActivityCheckNetwork activity;

    CheckingFadeOutListener(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.vChecking.setVisibility(View.GONE);
    }
}
