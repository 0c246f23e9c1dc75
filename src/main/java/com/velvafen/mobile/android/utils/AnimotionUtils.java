/*
 * Static helpers that run view animations: showing and hiding a view with a circular reveal
 * centred near its top-right corner on Lollipop and later, or a horizontal slide on older
 * versions, plus rotation, fade and screen-width slide animators. The show and hide pair branches
 * on isMaterialDesignAvilable, and hiding sets the view GONE only once its animation ends. Most
 * helpers start their animator at once and return it, while tiroShow and tiroDismiss return
 * unstarted 300 ms animators for the caller to start.
 */
package com.velvafen.mobile.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.velvafen.mobile.library.utils.ViewUtils;
import com.pelbeza.commons.tools.Container;

public class AnimotionUtils {
    /**
     * Duration in milliseconds shared by the reveal, hide, slide, two-value rotation and fade
     * helpers.
     */
    private static final long DEFULT_DURATION = 800;

    /**
     * The view is made VISIBLE first so the reveal has something to draw. The reveal centre is x =
     * screen width − rightPadding, y = topPadding, and the radius grows from 0 to 1.2 × screen
     * width; on a 1080 px screen with rightPadding 60 the centre is at x 1020 and the end radius
     * is 1296 px.
     */
    public static void showViewWithAnimotion(final View v,int rightPadding,int topPadding) {
        v.setVisibility(View.VISIBLE);
        if(isMaterialDesignAvilable()) {
            Animator mAction = ViewAnimationUtils.createCircularReveal
                (v, ViewUtils.getScreenWidth(v.getContext()) - rightPadding, topPadding, 0,ViewUtils.getScreenWidth(v.getContext())*1.2f);
            mAction.setInterpolator(new AccelerateDecelerateInterpolator());
            mAction.setDuration(DEFULT_DURATION).start();
        } else {
            // The fallback slides the view from one screen width right of its place back to its
            // own position, and attaches the animation to the view rather than calling
            // startAnimation.
            TranslateAnimation mAciton = new TranslateAnimation(ViewUtils.getScreenWidth(v.getContext()),0,0,0);
            mAciton.setDuration(DEFULT_DURATION);
            v.setAnimation(mAciton);
        }
    }

    public static void hideViewWithAnimotion(final View v,int rightPadding,int topPadding) {
        if(isMaterialDesignAvilable()) {
            // Uses the same centre as showViewWithAnimotion with the radius run backwards from 1.2
            // × screen width to 0, so the view shrinks into the point it grew from.
            Animator mAction = ViewAnimationUtils.createCircularReveal(v, ViewUtils.getScreenWidth(v.getContext()) - rightPadding, topPadding,ViewUtils.getScreenWidth(v.getContext()) * 1.2f,0);
            mAction.setInterpolator(new AccelerateDecelerateInterpolator());
            // Visibility stays unchanged until the reveal ends; GONE is set in the end callback so
            // the shrink can be seen.
            mAction.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
            mAction.setDuration(DEFULT_DURATION).start();
        } else {
            // Slides from the view's own place to one screen width to the right.
            TranslateAnimation mAciton = new TranslateAnimation(0,ViewUtils.getScreenWidth(v.getContext()),0,0);
            mAciton.setDuration(DEFULT_DURATION);
            // On the fallback path the view is set GONE only when the slide ends, so the slide is
            // seen.
            mAciton.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }
            });
            v.startAnimation(mAciton);
        }
    }

    /**
     * Animates the rotation property in degrees from from to to over 800 ms, starting at once; the
     * returned animator lets the caller cancel it or add listeners.
     */
    public static ObjectAnimator rotationView(View v,float from,float to) {
        ObjectAnimator mAction = ObjectAnimator.ofFloat(v, "rotation", from, to);
        mAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mAction.setDuration(DEFULT_DURATION).start();

        return mAction;
    }

    /**
     * A wobble of 0, −15, 0, 15, 0 degrees in 200 ms; a repeat count of 3 plays it four times in
     * all, about 800 ms, each run starting again from 0.
     */
    public static ObjectAnimator rotationView(View v) {
        ObjectAnimator mAction = ObjectAnimator.ofFloat(v, "rotation", 0,-15,0,15,0);
        mAction.setRepeatMode(ObjectAnimator.RESTART);
        mAction.setRepeatCount(3);
        mAction.setInterpolator(new LinearInterpolator());
        mAction.setDuration(200L).start();

        return mAction;
    }

    /**
     * Fades the alpha property between from and to, where 0 is transparent and 1 is opaque.
     */
    public static ObjectAnimator alphaView(View v,float from,float to) {
        ObjectAnimator mAction = ObjectAnimator.ofFloat(v,"alpha",from,to);
        mAction.setInterpolator(new AccelerateDecelerateInterpolator());
        mAction.setDuration(DEFULT_DURATION).start();
        return mAction;
    }

    /**
     * The screen width comes from the app-wide context, not the view's own; the view slides from
     * that x offset to px. The animator is not started here.
     */
    public static ObjectAnimator tiroShow(View view,float px) {
        return ObjectAnimator.ofFloat(view,"translationX",new float[]{ViewUtils.getScreenWidth(Container.getContext()),px}).setDuration(300);
    }

    /**
     * The reverse of tiroShow, from px out to the screen width, hiding the view through
     * ViewUtils.gone when it ends. The animator is not started here.
     */
    public static ObjectAnimator tiroDismiss(final View view,float px) {
        ObjectAnimator obj = ObjectAnimator.ofFloat(view,"translationX",new float[]{px, ViewUtils.getScreenWidth(Container.getContext())}).setDuration(300);
        obj.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.gone(view);
            }
        });
        return obj;
    }

    /**
     * True from API 21 (Lollipop), the level at which ViewAnimationUtils.createCircularReveal
     * exists; the show and hide helpers use it to choose between the reveal and the slide.
     */
    public static boolean isMaterialDesignAvilable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
