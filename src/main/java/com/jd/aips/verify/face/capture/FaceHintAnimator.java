/*
 * Plays a short hint over two image views. Both views are shown, and the second one slides by its
 * Y coordinate from the first view's bottom edge up to its top edge, then back down once. At the
 * turn, the first view's image switches to the female drawable. At the end, both views are hidden
 * and the caller's callback is completed.
 */
package com.jd.aips.verify.face.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.jd.aips.verify.face.FaceVerifyCallback;
import com.jd.aips.verify.face.R;

import common.annotation.ClassMarker;

public class FaceHintAnimator {
    private final ImageView maleImage;
    private final ImageView femaleImage;
    private volatile ValueAnimator hintAnimator;

    public FaceHintAnimator(ImageView maleImage, ImageView femaleImage, FaceVerifyCallback verifyCallback) {
        this.maleImage = maleImage;
        this.femaleImage = femaleImage;
    }

    public void startAnimation(final AnimationCallback callback) {
        if (hintAnimator != null) {
            // A cancelled animator still delivers onAnimationEnd, so the earlier caller is
            // completed and the views are hidden before they are shown again below.
            hintAnimator.cancel();
        }
        maleImage.setImageResource(R.drawable.aips_fcvf_male);
        this.maleImage.setVisibility(View.VISIBLE);
        this.femaleImage.setVisibility(View.VISIBLE);
        // The start and end positions are read from the first view's current layout. If that view
        // has not been laid out yet, both are 0 and the second view does not move.
        hintAnimator = ValueAnimator.ofFloat(this.maleImage.getBottom(), this.maleImage.getTop());
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                femaleImage.setY(value);
            }
        });
        hintAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maleImage.setVisibility(View.INVISIBLE);
                femaleImage.setVisibility(View.INVISIBLE);
                callback.onComplete();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                maleImage.setImageResource(R.drawable.aips_fcvf_female);
            }
        });
        // One repeat in REVERSE mode gives two 750 ms passes, 1500 ms in all, with a single
        // onAnimationRepeat between them.
        hintAnimator.setRepeatCount(1);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.setDuration(750);
        hintAnimator.start();
    }

    @ClassMarker
    public interface AnimationCallback {
        @ClassMarker
        void onComplete();
    }
}
