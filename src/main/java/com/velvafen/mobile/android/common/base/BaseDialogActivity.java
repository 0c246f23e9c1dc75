/*
 * Base for activities shown as dialogs. It hides the toolbar, sets the status bar colour to 0 and,
 * unless a subclass turns this off, clears the window background and 300 ms later fades it to
 * translucent black over 300 ms. A full-size view placed behind the content sends touches on empty
 * space to onOutsideTouch. fadeOutAndFinish runs the fade in reverse and finishes when it ends,
 * and onDestroy cancels a fade that has not started.
 */
package com.velvafen.mobile.android.common.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.StatusBarUtils;

public abstract class BaseDialogActivity extends ImdadaActivity {

    public static void startActivityWithSlide(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.animo_no);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        StatusBarUtils.setColor(getActivity(), 0);
        if (getWindow() != null && getWindow().getDecorView() != null) {
            if (shouldAnimateBackground()) {
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                // The background is made transparent first, so the dim fades in from nothing
                // instead of starting from the theme background.
                onCloseClicked();
            }

            // The overlay is added whether or not the background animates.
            onCloseClicked2();
        }
    }

    private void onCloseClicked2() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View overlay = new View(getActivity());
        ((ViewGroup) findViewById(android.R.id.content)).addView(overlay, 0, params);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onOutsideTouch();
                // Returning false leaves the touch unconsumed, so the overlay gets only the down
                // event of each gesture and onOutsideTouch runs once per touch.
                return false;
            }
        });
    }

    protected void onOutsideTouch() {

    }

    private void onCloseClicked() {
        // Schedules the fade-in on the main handler after 300 ms; onDestroy removes it if it has
        // not yet run.
        HandlerUtils.getMainHandler().postDelayed(fadeInRunnable, 300);
    }

    private Runnable fadeInRunnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getDimAlpha());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    String value = "" + valueAnimator.getAnimatedValue();
                    // Pads to two digits and uses them as the hex alpha byte: 7 gives "#07000000",
                    // and the default 70 gives "#70000000", alpha 0x70, about 44% opaque.
                    value = value.length() == 1 ? "0" + value : value;
                    final String color = "#" + value + "000000";
                    getWindow().getDecorView().setBackgroundColor(Color.parseColor(color));

                }
            });
            valueAnimator.setDuration(300).start();
        }
    };

    /**
     * dim背景后的要透明的值（0-99）
     */
    @IntRange(from = 0, to = 99)
    protected int getDimAlpha() {
        return 70;
    }

    /**
     * 是否要背景 默认是要的
     */
    protected boolean shouldAnimateBackground() {
        return true;
    }

    protected void fadeOutAndFinish() {
        // Same colour mapping as the fade-in, run from the dim value back to 0 over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getDimAlpha(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                String value = "" + valueAnimator.getAnimatedValue();
                value = value.length() == 1 ? "0" + value : value;
                final String color = "#" + value + "000000";
                getWindow().getDecorView().setBackgroundColor(Color.parseColor(color));

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finish() already sets a centre fade-out; the call after it asks for
                // slide_out_bottom on this path.
                BaseDialogActivity.this.finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        valueAnimator.setDuration(300).start();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_alpha_out_from_center);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fadeInRunnable != null) {
            // Removes a pending fade-in so that it cannot touch the window of a destroyed
            // activity.
            HandlerUtils.getMainHandler().removeCallbacks(fadeInRunnable);
        }
    }
}
