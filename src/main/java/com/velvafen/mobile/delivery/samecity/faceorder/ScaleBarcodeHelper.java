/*
 * Draws one barcode string twice, as a small inline image and as a large rotated one, and animates
 * between them. showBarcode waits briefly for layout, measures both image views and builds the
 * bitmaps on a computation thread. On the main thread it then sets the bitmaps and computes the
 * pivot and scale ratios the animators use. Tapping the small container expands the barcode, and
 * tapping the large one collapses it. ScaleCallback receives each frame's toolbar colour and the
 * start and end events. The helper observes the host's lifecycle, so ON_DESTROY disposes the work
 * and drops its references.
 */
package com.velvafen.mobile.delivery.samecity.faceorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.android.utils.BarcodeBitmapUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ScaleBarcodeHelper implements LifecycleObserver {

    /**
     * Drawing parameters: margins and bar heights go to BarcodeBitmapUtil.createBarcode for the
     * small and large images, and padding goes to rotateBitmap.
     */
    public int padding = 90;
    public int smallMargin = 26;
    public int largeMargin = 40;
    public int smallBarHeight = 16;
    public int largeBarHeight = 30;
    /**
     * Duration in milliseconds, shared by the expand and collapse sets.
     */
    private long animDuration = 300;

    private ImageView smallImageView;
    private ImageView largeImageView;
    private View smallContainer;
    private View largeContainer;

    private ScaleCallback callback;

    /**
     * Filled by captureViewSizes and 0 until showBarcode's delayed runnable has run.
     */
    private int smallWidth, smallHeight;
    private int largeWidth, largeHeight;
    /**
     * centerX is half the screen width and pivotY is the vertical centre of the small container.
     * Their difference is where the large image's translationY starts and ends.
     */
    private int centerX;
    private int pivotY;
    /**
     * The large bitmap's height over the small bitmap's width, and its width over the small
     * bitmap's height. The axes are crossed because the large barcode is turned a quarter turn
     * against the small one.
     */
    private float scaleXRatio;
    private float scaleYRatio;
    private int colorStart;
    private int colorEnd;

    private Context context;
    private DisposableObserver<Integer> barcodeObserver;
    /**
     * True between an animator set's start and end; both expand and collapse ignore taps while it
     * is set.
     */
    private boolean animating;
    private Bitmap largeBitmap, smallBitmap;
    private AnimatorSet showAnimatorSet, hideAnimatorSet;
    private int barcodeOffset;

    public ScaleBarcodeHelper(Context context, View smallContainner, View largeContainer, ScaleCallback scaleCallback) {
        this.context = context;
        // Without a LifecycleOwner, release would never run, so the constructor throws before
        // registering anything.
        if (!(context instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("context must instanceof LifecycleOwner!");
        }
        LifecycleOwner activity = (LifecycleOwner) context;
        activity.getLifecycle().addObserver(this);
        this.callback = scaleCallback;

        // The image views are found inside their containers, so each container must hold the
        // matching id.
        smallImageView = (ImageView) smallContainner.findViewById(R.id.iv_stick_face_order_small);
        this.smallContainer = smallContainner;
        this.smallContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandBarcode();
            }
        });

        largeImageView = (ImageView) largeContainer.findViewById(R.id.iv_stick_face_order_big);
        this.largeContainer = largeContainer;
        this.largeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseBarcode();
            }
        });

        loadColors();
    }

    public void setBarcodeOffset(int offset) {
        barcodeOffset = offset;
    }

    /**
     * Reading sizes before layout would give 0, which is why this runs only from showBarcode's
     * delayed runnable.
     */
    private void captureViewSizes() {
        smallWidth = smallImageView.getWidth();
        smallHeight = smallImageView.getHeight();
        largeHeight = largeImageView.getHeight();
        largeWidth = largeImageView.getWidth();
    }

    private void loadColors() {
        colorStart = ContextCompat.getColor(context, R.color.new_toolbar_bg);
        colorEnd = ContextCompat.getColor(context, R.color.white);
    }

    private Bitmap buildSmallBarcode(Context context, String barcode) {
        return BarcodeBitmapUtil.createBarcode(context, barcode, smallWidth, smallHeight, smallBarHeight, smallMargin);
    }

    /**
     * The large barcode is drawn with the view's height and width swapped and then passed through
     * rotateBitmap, so its length follows the view's height.
     */
    private Bitmap buildLargeBarcode(Context context, String barcode) {
        return BarcodeBitmapUtil.rotateBitmap(padding, BarcodeBitmapUtil.createBarcode(context, barcode, largeHeight, largeWidth, largeBarHeight, largeMargin));
    }

    public void showBarcode(final String barcode) {
        // The 100 ms delay gives the views time to be laid out so captureViewSizes reads real
        // sizes. Posting to the view also keeps the work on the main thread.
        smallImageView.postDelayed(new Runnable() {
            public void run() {
                captureViewSizes();
                generateBarcodes(barcode);
            }
        }, 100);
    }

    private void generateBarcodes(final String barcode) {
        final Context barcodeContext = context;
        // release nulls context, so a call that arrives after destroy does nothing.
        if (barcodeContext == null) return;
        // The source emits no items; it only builds both bitmaps into fields and completes. That
        // is why onNext and handleProgress never run and the results are read in onComplete.
        Observable observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                smallBitmap = buildSmallBarcode(barcodeContext, barcode);
                largeBitmap = buildLargeBarcode(barcodeContext, barcode);
                e.onComplete();
            }
        });
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                handleProgress(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Readiness depends on the small bitmap alone, because the small image is what
                // sits on screen next to the confirm view.
                if (smallBitmap != null) {
                    callback.onBarcodeReady();
                }
                applyBitmaps();
                // The pivot and centre are set even when a bitmap is missing, since they are
                // computed before the null check.
                pivotY = smallContainer.getTop() + smallContainer.getHeight() / 2;
                centerX = DensityUtils.getScreenWidth(context) / 2;
                // Both bitmaps are needed for the ratios. Leaving early keeps the ratios at 0, and
                // expandBarcode refuses to run in that state anyway.
                if (smallBitmap == null || largeBitmap == null) {
                    return;
                }
                float largeViewHeight = largeBitmap.getHeight();
                float smallViewWidth = smallBitmap.getWidth();
                // Example: a small bitmap of 600×120 and a large one of 900×1500 give scaleXRatio
                // 1500/600 = 2.5 and scaleYRatio 900/120 = 7.5. The large image therefore starts
                // its expansion at scale 0.4 × 0.133.
                scaleXRatio = largeViewHeight / smallViewWidth;

                float largeViewWidth = largeBitmap.getWidth();
                float smallViewHeight = smallBitmap.getHeight();
                scaleYRatio = largeViewWidth / smallViewHeight;
            }

            public void handleProgress(Integer value) {
            }
        };

        // Bitmaps are built off the main thread and applied on it. The observer is kept so that
        // release can dispose it.
        observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        barcodeObserver = observer;
    }

    private void applyBitmaps() {
        smallImageView.setImageBitmap(smallBitmap);
        largeImageView.setImageBitmap(largeBitmap);
    }

    /**
     * This set is built only once, on the first expand, so the ratios, pivot and offset it
     * captures then are reused on every later expand.
     */
    private AnimatorSet createShowAnimator() {
        ObjectAnimator alphaView = ObjectAnimator.ofFloat(largeContainer, "alpha", 0, 1);
        final ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(colorStart, colorEnd);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends the two colours channel by channel, and each frame's blend
                // is forwarded so the toolbar fades together with the overlay.
                int color = (int) colorAnimator.getAnimatedValue();
                callback.onBackgroundColorChange(color);
            }
        });
        ObjectAnimator alphaImageView = ObjectAnimator.ofFloat(largeImageView, "alpha", 0, 1);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(largeImageView, "rotation", -90, 0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(largeImageView, "scaleX", 1 / scaleXRatio, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(largeImageView, "scaleY", 1 / scaleYRatio, 1);
        // translationY runs from pivotY − centerX to −barcodeOffset/2, using integer division. For
        // example, with pivotY 400, centerX 540 and offset 168, it runs from −140 to −84.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(largeImageView, "translationY",
                pivotY - centerX, -barcodeOffset / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.cancel();
        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(rotationAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator,
                alphaView, alphaImageView, colorAnimator);
        return animatorSet;
    }

    private AnimatorSet createHideAnimator() {
        ObjectAnimator alphaView = ObjectAnimator.ofFloat(largeContainer, "alpha", 1, 0);
        ObjectAnimator alphaImageView = ObjectAnimator.ofFloat(largeImageView, "alpha", 1, 0);

        final ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(colorEnd, colorStart);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) colorAnimator.getAnimatedValue();
                callback.onBackgroundColorChange(color);
            }
        });

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(largeImageView, "rotation", 0, -90);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(largeImageView, "scaleX", 1, 1 / scaleXRatio);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(largeImageView, "scaleY", 1, 1 / scaleYRatio);
        // This mirrors the show path, so the image returns to the spot where expansion began.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(largeImageView, "translationY",
                -barcodeOffset / 2, pivotY - centerX);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(rotationAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator,
                alphaView, alphaImageView, colorAnimator);
        return animatorSet;
    }

    private void expandBarcode() {
        if (animating) {
            return;
        }
        // Both bitmaps must exist, or the scale ratios would still be 0 and 1/ratio would be
        // infinite.
        if (smallBitmap != null && largeBitmap != null) {
            if (showAnimatorSet == null) {
                showAnimatorSet = createShowAnimator();
                showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Views are swapped when the animation starts, so the large overlay fades
                        // in over a hidden small image.
                        super.onAnimationStart(animator);
                        callback.onExpandStart();
                        largeContainer.setVisibility(View.VISIBLE);
                        largeImageView.setVisibility(View.VISIBLE);
                        smallContainer.setVisibility(View.INVISIBLE);
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        callback.onExpanded();
                    }
                });
            }
            showAnimatorSet.start();
        }
    }

    /**
     * This does not check the bitmaps; it is reached only by tapping the large container, which
     * becomes visible only after an expand.
     */
    private void collapseBarcode() {
        if (animating) {
            return;
        }
        if (hideAnimatorSet == null) {
            hideAnimatorSet = createHideAnimator();
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Views are hidden only at the end, so the fade-out stays visible for its
                    // whole duration.
                    largeImageView.setVisibility(View.GONE);
                    largeContainer.setVisibility(View.GONE);
                    smallContainer.setVisibility(View.VISIBLE);
                    animating = false;
                    callback.onCollapsed();
                }
            });
        }
        hideAnimatorSet.start();
    }


    /**
     * Runs on the host's ON_DESTROY. Disposing stops a pending onComplete from touching views.
     * Listeners are removed before cancel, because cancelling a running set fires onAnimationEnd,
     * which would otherwise call the nulled callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        DevUtil.d("ScaleBarcodeHelper", "ScaleBarcodeHelper-- release()");
        if (barcodeObserver != null) {
            barcodeObserver.dispose();
            barcodeObserver = null;
        }
        if (callback != null) {
            callback = null;
        }

        if (context != null) {
            context = null;
        }

        if (smallBitmap != null) {
            smallBitmap = null;
        }

        if (largeBitmap != null) {
            largeBitmap = null;
        }

        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            showAnimatorSet.removeAllListeners();
            showAnimatorSet.cancel();
            showAnimatorSet = null;
        }

        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.removeAllListeners();
            hideAnimatorSet.cancel();
            hideAnimatorSet = null;
        }
    }


    /**
     * The expand sequence sends onExpandStart, then a colour every frame, then onExpanded;
     * collapse sends colours, then onCollapsed. onBarcodeReady arrives once the small bitmap
     * exists.
     */
    public interface ScaleCallback {
        void onCollapsed();

        void onExpandStart();

        void onBackgroundColorChange(int color);

        void onExpanded();

        void onBarcodeReady();
    }
}
