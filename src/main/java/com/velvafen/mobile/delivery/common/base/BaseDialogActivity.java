/*
 * Base for dialog-like screens drawn over a dimmed background. On create it hides the toolbar,
 * makes the status bar transparent, starts the dim fade-in 300 ms later and adds a touch overlay
 * under the content. dismissSlideRight and dismissSlideBottom fade the dim out before finishing
 * with a slide. On API 26 the fades are skipped: the background is fixed white at alpha 160 of
 * 255, and finishing has no custom transition. Subclasses tune this through
 * isBackgroundFadeEnabled, getMaxDimAlpha and onOutsideTouch.
 */
package com.velvafen.mobile.delivery.common.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;

import app.util3.AppContextHolder;
import app.util3.StatusBarUtil;

public abstract class BaseDialogActivity extends ImdadaActivity {

    /**
     * Uses slide_in_bottom as the enter animation and animo_no as the exit animation.
     */
    public static void startActivityWithSlideIn(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.animo_no);
    }

    public boolean isBackgroundFadeEnabled() {
        return true;
    }

    /**
     * The peak dim for all three fades, written in decimal but read as the hex alpha byte: 70
     * becomes "#70000000", alpha 0x70 = 112 of 255, about 44%. It must stay within 0..99, since
     * three digits give a ten-character string that Color.parseColor rejects.
     */
    public int getMaxDimAlpha() {
        return 70;
    }

    /**
     * Called by the touch overlay when a touch reaches it; empty by default.
     */
    public void onOutsideTouch() { }

    /**
     * Fades the dim from getMaxDimAlpha to 0 over 300 ms, then finishes with slide_out_right; on
     * API 26 it just finishes.
     */
    public void dismissSlideRight() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            ValueAnimator animator = ValueAnimator.ofInt(getMaxDimAlpha(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Single-digit values get a leading zero so the string is always #AARRGGBB: 7
                    // gives "#07000000". Because the digits pass through as hex, the steps are
                    // uneven: 59 is 0x59 = 89 but 60 is 0x60 = 96.
                    String colorValue = "" + animator.getAnimatedValue();
                    if (colorValue.length() == 1) {
                        colorValue = "0" + colorValue;
                    }
                    colorValue = "#" + colorValue + "000000";
                    getWindow().getDecorView().setBackgroundColor(Color.parseColor(colorValue));
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // finish() here goes through this class's override before the slide_out_right
                    // exit is requested.
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }
            });
            animator.setDuration(300).start();
        } else {
            finish();
        }
    }

    /**
     * Same as dismissSlideRight, but the exit animation is slide_out_bottom.
     */
    public void dismissSlideBottom() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            ValueAnimator animator = ValueAnimator.ofInt(getMaxDimAlpha(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    String colorValue = "" + animator.getAnimatedValue();
                    if (colorValue.length() == 1) {
                        colorValue = "0" + colorValue;
                    }
                    colorValue = "#" + colorValue + "000000";
                    getWindow().getDecorView().setBackgroundColor(Color.parseColor(colorValue));
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_bottom);
                }
            });
            animator.setDuration(300).start();
        } else {
            finish();
        }
    }

    /**
     * Fades from 0 to the peak dim over 300 ms. scheduleFadeIn posts it, and onDestroy removes it
     * so a still-pending post does not run after the activity is destroyed.
     */
    public Runnable backgroundFadeRunnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofInt(0, getMaxDimAlpha());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    String colorValue = "" + animator.getAnimatedValue();
                    if (colorValue.length() == 1) {
                        colorValue = "0" + colorValue;
                    }
                    colorValue = "#" + colorValue + "000000";
                    getWindow().getDecorView().setBackgroundColor(Color.parseColor(colorValue));
                }
            });
            animator.setDuration(300).start();
        }
    };

    public final void scheduleFadeIn() {
        Handler mainHandler = AppContextHolder.getMainHandler();
        mainHandler.postDelayed(backgroundFadeRunnable, 300);
    }

    /**
     * Adds a full-size view at index 0 of the content frame, beneath the layout, so it only sees
     * touches that no view above it consumes. Returning false leaves the touch unconsumed, and a
     * plain View is not clickable. It therefore gets no further events of that gesture, and
     * onOutsideTouch fires once per gesture, on the down event.
     */
    public final void addTouchOverlay() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        View touchOverlay = new View(getActivity());
        // 插入到内容最底层，只用于感知触摸
        ((ViewGroup) findViewById(android.R.id.content)).addView(touchOverlay, 0, params);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        onOutsideTouch();
                        return false;
                    }
                }
        );

    }

    @Override
    public void finish() {
        // API 26 finishes with no custom transition; other versions use
        // slide_alpha_out_from_center as the exit animation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.finish();
            overridePendingTransition(0, R.anim.slide_alpha_out_from_center);
        } else {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar(); // 隐藏顶部toolbar
        StatusBarUtil.setStatusBarColorForActivity(getActivity(), R.color.transparent);
        // Returns before both the fade and the touch overlay if there is no window or decor view.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        if (isBackgroundFadeEnabled()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                if (getWindow().getDecorView().getBackground() != null) {
                    getWindow().getDecorView().getBackground().setAlpha(160);
                }
            } else {
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                scheduleFadeIn();
            }
        }

        addTouchOverlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundFadeRunnable != null) {
            AppContextHolder.getMainHandler().removeCallbacks(backgroundFadeRunnable);
        }
    }
}
