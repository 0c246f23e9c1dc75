/*
 * Turns a url into two barcode bitmaps and animates the switch between a small barcode view and an
 * enlarged, rotated one. The small barcode is drawn at the small image's measured size, and the
 * big one is drawn with width and height swapped and then rotated. Both bitmaps are built on a
 * computation thread and handed to the main thread. show() and hide() then run cached animator
 * sets that rotate, scale, slide and fade the big image while passing the interpolated color of
 * each frame to the listener. measureImageSizes() must run after layout and before any barcode is
 * made, and the helper shuts itself down when the owning lifecycle reaches ON_DESTROY.
 */
package com.velvafen.mobile.android.activity.faceorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.BarcodeUtils;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered as an observer of the context's lifecycle, so release() is called on ON_DESTROY.
 */
public class ScaleBarcodeHelper implements LifecycleObserver {


    /**
     * Pixel sizes of the two image views; they stay 0 until measureImageSizes() runs.
     */
    private int smallWidth;
    private int smallHeight;
    private int bigHeight;
    private int bigWidth;

    /**
     * Rotation in degrees applied to the big barcode after it is drawn.
     */
    public int barcodeAngle = 90;
    /**
     * Margin and padding values passed to BarcodeUtils.createBarcode for the small and big
     * barcodes.
     */
    public int smallBarcodeMargin = 26;
    public int bigBarcodeMargin = 40;
    public int smallBarcodePadding = 16;
    public int bigBarcodePadding = 30;

    /**
     * The big image finishes its show animation at translationY -slideDistance / 2, which is
     * integer division: 45 gives -22.
     */
    private int slideDistance;
    /**
     * Duration in milliseconds used by both the show and hide sets.
     */
    private long animDuration = 300;

    /**
     * Each set is built once, on the first show() or hide(). The ratios, tops and slide distance
     * are read at that moment and are not picked up if they change later.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * Start and end points of the ARGB color animation, read once from resources in the
     * constructor.
     */
    private int toolbarColor;
    private int whiteColor;


    /**
     * onStart fires when the small container is tapped and onReset when the big one is tapped.
     * onProgress receives the interpolated ARGB color on each frame, and onShown and onHidden fire
     * when the animations end.
     */
    public interface ScaleStateListener {
        void onStart();

        void onProgress(int i);

        void onShown();

        void onHidden();

        void onReset();
    }

    /**
     * May be null; every call site checks first, and release() clears it.
     */
    ScaleStateListener listener;

    Context context;
    View smallContainer;
    View bigContainer;
    private ImageView smallImage;

    ImageView bigImage;

    /**
     * bigImage starts and ends its animations at translationY smallTop - bigTop. For example,
     * smallTop 800 and bigTop 200 put it 600 px lower, level with the small view.
     */
    int smallTop;
    int bigTop;

    Bitmap smallBitmap;
    Bitmap bigBitmap;

    /**
     * The big image is scaled by 1 / ratio at the small end of the animation; a ratio of 2 starts
     * it at half size and grows it to full.
     */
    float scaleXRatio;
    float scaleYRatio;

    /**
     * Set by release(); show() and hide() return at once after that.
     */
    boolean destroyed;

    /**
     * Throws IllegalArgumentException unless the context is a LifecycleOwner. Taps only notify the
     * listener and never start an animation themselves.
     */
    public ScaleBarcodeHelper(Context context, View smallContainer, View bigContainer, ScaleStateListener listener) {
        this.context = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        } else {
            throw new IllegalArgumentException("context must instanceof LifecycleOwner!");
        }

        this.listener = listener;

        smallImage = smallContainer.findViewById(R.id.iv_stick_face_order_small);
        this.smallContainer = smallContainer;
        this.smallContainer.setOnClickListener(v -> {
            if (this.listener == null) return;
            this.listener.onStart();
        });

        bigImage = bigContainer.findViewById(R.id.iv_stick_face_order_big);
        this.bigContainer = bigContainer;
        this.bigContainer.setOnClickListener(v -> {
            if (this.listener == null) return;
            this.listener.onReset();
        });

        initColors();
    }

    public void setSlideDistance(int slideDistance) {
        this.slideDistance = slideDistance;
    }

    /**
     * getWidth and getHeight return 0 before layout, so this must run after the views are laid
     * out.
     */
    final void measureImageSizes() {
        smallWidth = smallImage.getWidth();
        smallHeight = smallImage.getHeight();
        bigHeight = bigImage.getHeight();
        bigWidth = bigImage.getWidth();
    }

    private void initColors() {
        toolbarColor = ContextCompat.getColor(context, R.color.new_toolbar_bg);
        whiteColor = ContextCompat.getColor(context, R.color.white);
    }

    final Bitmap makeSmallBarcode(Context context, String url) {
        return BarcodeUtils.createBarcode(context, url, smallWidth, smallHeight, smallBarcodePadding, smallBarcodeMargin);
    }

    /**
     * Height and width are passed swapped, and the result is then rotated. A 300x900 view gets a
     * 900x300 barcode that becomes 300x900 after a 90 degree turn.
     */
    final Bitmap makeBigBarcode(Context context, String url) {
        return BarcodeUtils.rotateBitmap(barcodeAngle, BarcodeUtils.createBarcode(context, url, bigHeight, bigWidth, bigBarcodePadding, bigBarcodeMargin));
    }

    public void showBarcodeDelayed(String url) {
        // Posted on the small image's queue, so DelayedShowTask runs on the main thread at least
        // 100 ms later.
        this.smallImage.postDelayed(new DelayedShowTask(this, url), 100L);
    }

    /**
     * BarcodeLoader does its work on the computation scheduler, and BarcodeLoadObserver receives
     * the result on the main thread.
     */
    final void loadBarcodes(String url) {
        BarcodeLoader barcodeLoader = new BarcodeLoader(this, url);
        Observable o = Observable.create(barcodeLoader);
        BarcodeLoadObserver observer = new BarcodeLoadObserver(this);
        o.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Touches views, so it must run on the main thread; any bitmap that is still null is set
     * as-is.
     */
    final void applyBitmaps() {
        smallImage.setImageBitmap(smallBitmap);
        bigImage.setImageBitmap(bigBitmap);
    }

    /**
     * Seven animators play together for animDuration. The big image rotates from -90 to 0, scales
     * from 1/ratio to 1 and moves up to -slideDistance/2. The container and the image both fade
     * in, and the color runs from the toolbar color to white.
     */
    private AnimatorSet buildShowAnimator() {
        ObjectAnimator bigImageAlpha1 = ObjectAnimator.ofFloat(bigContainer, "alpha", 0F, 1F);
        ValueAnimator toolbarColorAnimator = new ValueAnimator();
        toolbarColorAnimator.setIntValues(toolbarColor, whiteColor);
        toolbarColorAnimator.setEvaluator(new ArgbEvaluator());
        toolbarColorAnimator.addUpdateListener(animation -> {
            if (listener == null) return;
            // ArgbEvaluator yields a boxed Integer, which the cast unboxes to the ARGB int.
            listener.onProgress((int) toolbarColorAnimator.getAnimatedValue());
        });
        ObjectAnimator bigImageAlpha = ObjectAnimator.ofFloat(bigImage, "alpha", 0F, 1F);
        ObjectAnimator bigImageRotation = ObjectAnimator.ofFloat(bigImage, "rotation", -90F, 0F);
        ObjectAnimator bigImageScaleX = ObjectAnimator.ofFloat(bigImage, "scaleX", 1F / scaleXRatio, 1F);
        ObjectAnimator bigImageScaleY = ObjectAnimator.ofFloat(bigImage, "scaleY", 1F / scaleYRatio, 1F);
        ObjectAnimator bigImageTransYHigher = ObjectAnimator.ofFloat(bigImage, "translationY", smallTop - bigTop, -slideDistance / 2);
        AnimatorSet bigImageSet = new AnimatorSet();
        bigImageSet.cancel();
        bigImageSet.setDuration(animDuration);
        bigImageSet.playTogether(
                bigImageRotation,
                bigImageTransYHigher,
                bigImageScaleX,
                bigImageScaleY,
                bigImageAlpha1,
                bigImageAlpha,
                toolbarColorAnimator);
        return bigImageSet;
    }

    /**
     * Mirrors buildShowAnimator: the same properties run in reverse, ending back at the small
     * view's position and the toolbar color.
     */
    private AnimatorSet buildHideAnimator() {
        ObjectAnimator bigImageAlpha1 = ObjectAnimator.ofFloat(bigContainer, "alpha", 1F, 0F);
        ObjectAnimator bigImageAlpha = ObjectAnimator.ofFloat(bigImage, "alpha", 1F, 0F);

        ValueAnimator toolbarColorAnimator = new ValueAnimator();
        toolbarColorAnimator.setIntValues(whiteColor, toolbarColor);
        toolbarColorAnimator.setEvaluator(new ArgbEvaluator());
        toolbarColorAnimator.addUpdateListener(animation -> {
            if (listener == null) return;
            listener.onProgress((int) toolbarColorAnimator.getAnimatedValue());
        });

        ObjectAnimator bigImageRotation = ObjectAnimator.ofFloat(bigImage, "rotation", 0F, -90F);
        ObjectAnimator bigImageScaleX = ObjectAnimator.ofFloat(bigImage, "scaleX", 1F, 1F / scaleXRatio);
        ObjectAnimator bigImageScaleY = ObjectAnimator.ofFloat(bigImage, "scaleY", 1F, 1F / scaleYRatio);
        ObjectAnimator bigImageTransYHigher = ObjectAnimator.ofFloat(bigImage, "translationY", -slideDistance / 2, smallTop - bigTop);
        AnimatorSet bigImageSet = new AnimatorSet();
        bigImageSet.setDuration(animDuration);
        bigImageSet.playTogether(
                bigImageRotation,
                bigImageTransYHigher,
                bigImageScaleX,
                bigImageScaleY,
                bigImageAlpha1,
                bigImageAlpha,
                toolbarColorAnimator);
        return bigImageSet;
    }

    /**
     * Does nothing until both bitmaps exist or after release(). Each call restarts the same cached
     * set.
     */
    final void show() {
        if (destroyed || smallBitmap == null || bigBitmap == null) return;
        if (showAnimator == null) {
            showAnimator = buildShowAnimator();
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The small view is hidden as soon as the animation starts, and the big
                    // container becomes visible at the same time so its fade-in is seen.
                    smallContainer.setVisibility(View.GONE);
                    bigContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bigContainer.setVisibility(View.VISIBLE);
                    if (listener == null) return;
                    listener.onShown();
                }
            });
        }
        showAnimator.start();
    }

    /**
     * Unlike show(), this does not check the bitmaps. The small container is shown when the
     * animation starts so it is visible under the fading big one, and the big container is hidden
     * at the end.
     */
    final void hide() {
        if (destroyed) return;
        if (hideAnimator == null) {
            hideAnimator = buildHideAnimator();
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    smallContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bigContainer.setVisibility(View.GONE);
                    if (listener == null) return;
                    listener.onHidden();
                }
            });
        }
        hideAnimator.start();
    }

    /**
     * Recycles both bitmaps and drops the listener and context references.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        DevUtil.d("ScaleBarcodeHelper", "ScaleBarcodeHelper-- release()");
        // Set first, so any later show() or hide() returns without touching the recycled bitmaps.
        destroyed = true;
        if (listener != null) {
            listener = null;
        }
        if (context != null) {
            context = null;
        }

        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }

        if (bigBitmap != null) {
            bigBitmap.recycle();
            bigBitmap = null;
        }

        if (showAnimator != null && showAnimator.isRunning()) {
            // Listeners are removed before cancel(), because cancelling fires onAnimationEnd,
            // which would otherwise change visibility and call onShown or onHidden. An animator
            // that is not running is left in place.
            showAnimator.removeAllListeners();
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

}
