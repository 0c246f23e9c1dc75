/*
 * Switches between a small barcode and an enlarged, rotated one, and calls back to its host as the
 * switch runs. After layout, showBarcode reads the two image views' sizes and builds both bitmaps
 * on a computation thread. On the main thread it then sets the bitmaps and works out the centres
 * and size ratios the animations use. Tapping the small container plays the show animation, which
 * fades in the large image, rotates it from -90 to 0 degrees, scales it up, moves it and tints the
 * toolbar. Tapping the large container plays the reverse. The helper watches its LifecycleOwner
 * context and releases the observer, bitmaps and running animators on destroy.
 */
package com.velvafen.mobile.android.samecity.faceorder;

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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.BarcodeBitmapUtil;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 大小条形码之间的切换
 */
public class ScaleBarcodeHelper implements LifecycleObserver {

    /**
     * Passed as the first argument to rotateBitmap when the large barcode is built.
     */
    public int barcodeScale = 90;
    public int smallMarginX = 26;
    public int largeMarginX = 40;
    public int smallMarginY = 16;
    public int largeMarginY = 30;
    /**
     * Duration in milliseconds shared by both animator sets.
     */
    private long animDuration = 300;

    private int smallBarcodeWidth;
    private int smallBarcodeHeight;
    private int largeBarcodeHeight;
    private int largeBarcodeWidth;
    /**
     * Set by the host, here to the toolbar height. Half of it, negated, is the large image's
     * resting translationY.
     */
    private int scanOffset;
    private int smallCenterY;
    private int screenCenterX;
    /**
     * Large-to-small size ratios, set after both bitmaps exist. The show animation starts the
     * large image at 1/ratio so it first matches the small barcode's size.
     */
    private float widthRatio;
    private float heightRatio;
    private int startColor;
    private int endColor;

    /**
     * True while either animation runs. Both play methods check it and ignore taps until the
     * current animation ends.
     */
    private boolean animating;

    private ImageView smallImage;
    private ImageView largeImage;
    private View smallContainer;
    private View largeContainer;
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    private Bitmap largeBitmap;
    private Bitmap smallBitmap;
    private Callback callback;
    private Context context;
    private DisposableObserver<Integer> barcodeObserver;

    public ScaleBarcodeHelper(Context context, View smallView, View largeView, Callback callback) {
        this.context = context;
        // The context must be a LifecycleOwner so release runs on ON_DESTROY. Any other context is
        // rejected before any views are touched.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        } else {
            throw new IllegalArgumentException("context must instanceof LifecycleOwner!");
        }
        this.callback = callback;
        smallImage = smallView.findViewById(R.id.iv_stick_face_order_small);
        smallContainer = smallView;
        // Tapping the small barcode enlarges it, and tapping the large one shrinks it back.
        smallContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playShowAnimation();
            }
        });
        largeImage = largeView.findViewById(R.id.iv_stick_face_order_big);

        largeContainer = largeView;
        largeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playHideAnimation();
            }
        });
        loadColors();
    }

    /**
     * Must be called before the first show animation, because the translation values are read when
     * that animator is built.
     */
    public void setScanOffset(int scanOffset) {
        this.scanOffset = scanOffset;
    }

    // 读取view的宽高
    private void readViewSizes() {
        // Sizes are read just before the bitmaps are generated. Before layout these getters return
        // 0.
        smallBarcodeWidth = smallImage.getWidth();
        smallBarcodeHeight = smallImage.getHeight();
        largeBarcodeHeight = largeImage.getHeight();
        largeBarcodeWidth = largeImage.getWidth();
    }

    private void loadColors() {
        startColor = ContextCompat.getColor(context, R.color.new_toolbar_bg);
        endColor = ContextCompat.getColor(context, R.color.white);
    }

    private Bitmap createSmallBarcode(Context context, String code) {
        return BarcodeBitmapUtil.createBarcode(context, code, smallBarcodeWidth, smallBarcodeHeight,
                smallMarginY, smallMarginX);
    }

    private Bitmap createLargeBarcode(Context context, String code) {
        // The large view's height is passed where the small call passes width, and its width where
        // the small call passes height. The bitmap is then handed to rotateBitmap with
        // barcodeScale.
        Bitmap barcode = BarcodeBitmapUtil.createBarcode(context, code, largeBarcodeHeight, largeBarcodeWidth, largeMarginY,
                largeMarginX);
        return BarcodeBitmapUtil.rotateBitmap(barcodeScale, barcode);
    }

    // 显示条形码
    public void showBarcode(final String  barcode) {
        // The 100 ms delay pushes size reading and generation after this call, so the views have
        // had a chance to be laid out.
        smallImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                readViewSizes();
                generateBarcodes(barcode);
            }
        }, 100);
    }

    // 生成大小条形码，免得卡住主线程
    private void generateBarcodes(final String code) {
        // release sets context to null, so a delayed run after destroy stops here.
        final Context barcodeContext = context;
        if (barcodeContext == null) return;
        // The source writes the bitmap fields and completes without emitting. If a create call
        // throws, onComplete is never called, so no bitmaps are set or ratios computed.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                smallBitmap = createSmallBarcode(barcodeContext, code);
                largeBitmap = createLargeBarcode(barcodeContext, code);
                emitter.onComplete();
            }
        });

        // onComplete runs on the main thread through observeOn. That makes it the one place where
        // the bitmaps are put into the views.
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                handleValue(value);
            }

            public void handleValue(Integer value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // The button is enabled only when the small bitmap exists. The bitmaps are applied
                // either way, even a null one.
                if (smallBitmap != null) {
                    callback.onBarcodeReady();
                }
                applyBitmaps();
                // The small container's vertical centre, measured from its parent's top.
                smallCenterY = smallContainer.getTop() + smallContainer.getHeight() / 2;
                // Half the screen height, even though the field is named for X. The two
                // translationY animators use the gap smallCenterY - screenCenterX; for example, a
                // centre of 400 on a 1600 px screen gives 400 - 800 = -400.
                screenCenterX = DensityUtils.getScreenHeight(context) / 2;
                if (smallBitmap != null && largeBitmap != null) {
                    // The large bitmap's height is compared with the small bitmap's width, and its
                    // width with the small height. For example, a 400x1200 large bitmap and a
                    // 300x100 small one give widthRatio 1200/300 = 4 and heightRatio 400/100 = 4,
                    // so the show animation starts scaleX and scaleY at 0.25.
                    widthRatio = largeBitmap.getHeight() / (float) smallBitmap.getWidth();
                    heightRatio = largeBitmap.getWidth() / (float) smallBitmap.getHeight();
                }
            }
        };

        //把被观察者对象和观察者对象通过subscribe()方法进行绑定，接着observable对象就会发送被观察者事件，observer对象就会接收这些事件并作出响应
        // subscribeOn 指定目标 Observable 对象运行在哪个调度器上
        // observeOn 观察者运行在哪个调度器上
        observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        barcodeObserver = observer;
    }

    // 应用bitmap
    private void applyBitmaps() {
        smallImage.setImageBitmap(smallBitmap);
        largeImage.setImageBitmap(largeBitmap);
    }

    //构建放大动画  ObjectAnimator 属性动画
    private AnimatorSet buildShowAnimator() {
        // All seven animators run together for animDuration. The colour animator forwards each
        // ARGB value between the toolbar colour and white to the callback.
        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(largeContainer, "alpha", new
                float[]{0f, 1f});
        final ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(startColor, endColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) colorAnimator.getAnimatedValue();
                callback.onBackgroundColorChanged(color);   //背景色改变
            }
        });
        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(largeImage, "alpha", new float[]{0f,
                1f});
        ObjectAnimator imageRotation = ObjectAnimator.ofFloat(largeImage, "rotation", new float[]{
                -90f, 0f});
        // The image scales from the small barcode's size up to full size. 1/widthRatio is taken
        // from the current ratio when this set is built.
        ObjectAnimator clockScaleX = ObjectAnimator.ofFloat(largeImage, "scaleX", new float[]{1 /
                widthRatio, 1});
        ObjectAnimator clockScaleY = ObjectAnimator.ofFloat(largeImage, "scaleY", new float[]{1 /
                heightRatio, 1});
        // The image moves from the small barcode's centre gap to -scanOffset/2. Integer division
        // truncates, so an offset of 113 gives -56.
        ObjectAnimator clockTransitionY = ObjectAnimator.ofFloat(largeImage, "translationY",
                new float[]{smallCenterY - screenCenterX, -scanOffset / 2});
        AnimatorSet set = new AnimatorSet();
        set.cancel();
        set.setDuration(animDuration);
        set.playTogether(imageRotation, clockTransitionY, clockScaleX, clockScaleY, containerAlpha, imageAlpha,
                colorAnimator);
        return set;
    }

    //构建缩小动画
    private AnimatorSet buildHideAnimator() {
        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(largeContainer, "alpha", new
                float[]{1f, 0f});
        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(largeImage, "alpha", new float[]{1f,
                0f});
        final ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(endColor, startColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) colorAnimator.getAnimatedValue();
                callback.onBackgroundColorChanged(color);
            }
        });
        ObjectAnimator imageRotation = ObjectAnimator.ofFloat(largeImage, "rotation", new float[]{
                0f, -90f});
        ObjectAnimator clockScaleX = ObjectAnimator.ofFloat(largeImage, "scaleX", new float[]{1,
                1 / widthRatio});
        ObjectAnimator clockScaleY = ObjectAnimator.ofFloat(largeImage, "scaleY", new float[]{1,
                1 / heightRatio});
        ObjectAnimator clockTransitionY = ObjectAnimator.ofFloat(largeImage, "translationY",
                new float[]{-scanOffset / 2, smallCenterY - screenCenterX});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        set.playTogether(imageRotation, clockTransitionY, clockScaleX, clockScaleY, containerAlpha, imageAlpha,
                colorAnimator);
        return set;
    }

    private void playShowAnimation() {
        // Taps during an animation are ignored. Without bitmaps the ratios are unset, so nothing
        // is played.
        if (animating) return;
        if (smallBitmap == null || largeBitmap == null) return;

        // Each set is built once and reused. The ratios and offsets are captured at the first tap,
        // so they are not recomputed if the barcode is generated again.
        if (showAnimatorSet == null) {
            showAnimatorSet = buildShowAnimator();
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // onFeedbackSent runs first so the host saves its brightness before
                    // onShowFinished raises it. Then the large views are shown and the small
                    // container is hidden.
                    callback.onFeedbackSent();
                    largeContainer.setVisibility(View.VISIBLE);
                    largeImage.setVisibility(View.VISIBLE);
                    smallContainer.setVisibility(View.INVISIBLE);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    callback.onShowFinished();
                }
            });
        }

        showAnimatorSet.start();
    }

    private void playHideAnimation() {
        if (animating) return;
        // Unlike the show path, this has no bitmap check. The set is built lazily on the first tap
        // of the large container.
        if (hideAnimatorSet == null) {
            hideAnimatorSet = buildHideAnimator();
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility is swapped back only at the end, so the large image stays visible
                    // throughout the shrink animation.
                    largeImage.setVisibility(View.GONE);
                    largeContainer.setVisibility(View.GONE);
                    smallContainer.setVisibility(View.VISIBLE);
                    animating = false;
                    // Runs after the views are swapped back and animating is cleared; the host
                    // restores brightness here.
                    callback.onBackClicked();
                }
            });
        }

        hideAnimatorSet.start();
    }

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
            smallBitmap.recycle();
            smallBitmap = null;
        }
        if (largeBitmap != null) {
            largeBitmap.recycle();
            largeBitmap = null;
        }
        // Only a running animator set is cancelled and dropped. Its listeners are removed first,
        // so cancelling cannot fire callbacks on the nulled callback.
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
     * The host's hooks: onBackgroundColorChanged gets each tint frame, onFeedbackSent fires when
     * the show animation starts, onShowFinished when it ends, onBackClicked when the hide
     * animation ends, and onBarcodeReady when the small bitmap exists.
     */
    public interface Callback {
        void onBackgroundColorChanged(int color);

        void onBackClicked();

        void onFeedbackSent();

        void onShowFinished();

        void onBarcodeReady();
    }
}
