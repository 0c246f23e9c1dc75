package com.velvafen.mobile.android.activity.sevenfresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * Once the bottom panel of ActivitySevenFresh is measured, builds the animators that slide it out
 * (expand the map) and back (collapse), and fits the camera above the panel if the bounds came
 * first. Removes itself after the first pass.
 */
class BottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivitySevenFresh activity;

    BottomLayoutListener(ActivitySevenFresh activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final ActivitySevenFresh a = activity;
        a.topOffset = a.vSevenRefreshBottom.getHeight();
        a.collapseAnimator = ObjectAnimator.ofFloat(a.vBottomContainer, "translationY", a.topOffset, 0f);
        a.collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                a.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(a.bounds, a.padding * 2, a.padding * 2,
                        a.padding * 4, a.topOffset + a.padding * 2));
            }
        });
        a.expandAnimator = ObjectAnimator.ofFloat(a.vBottomContainer, "translationY", 0f, a.topOffset);
        a.expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                a.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(a.bounds, 100));
            }
        });
        a.vSevenRefreshBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!a.boundsFitted && a.bounds != null) {
            a.aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(a.bounds, a.padding * 2, a.padding * 2,
                    a.padding * 4, a.topOffset + a.padding * 2));
            a.boundsFitted = true;
        }
    }
}
