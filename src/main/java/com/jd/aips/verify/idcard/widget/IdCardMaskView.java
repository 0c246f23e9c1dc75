/*
 * Full-screen overlay for card scanning: it dims the whole view, cuts a transparent rounded window
 * shaped like a portrait card, outlines it, and draws a hint icon inside it. Window size is
 * recomputed from the canvas size on each draw and cached in maskRect, which callers read through
 * getMaskRect to know where the card should be. setStatus switches colours and icons between the
 * normal and matched look, setCardType picks the portrait or emblem hint; both only store the
 * value and schedule a redraw.
 */
package com.jd.aips.verify.idcard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;
import com.jd.aips.verify.idcard.R;

public class IdCardMaskView extends View implements MaskViewImpl {

    /**
     * Height-to-width ratio of the cutout: maskHeight is maskWidth times this, so the window is
     * taller than wide.
     */
    private final static float IDCARD_RATIO = 1.5851852F;
    /**
     * Last canvas size used to size the mask; a change triggers recomputing the mask size.
     */
    public int canvasWidth;
    public int canvasHeight;
    private final int radius = 20;
    private RectF maskRect = new RectF();
    /**
     * -1 means the mask size has not been computed yet.
     */
    private int maskWidth = -1;
    private int maskHeight = -1;
    private int maskLineColor = -1;
    private int maskLineWidth = 6;
    private Paint mMaskPaint;
    private PorterDuffXfermode porterDuffXfermode;
    /**
     * 1 selects the matched colour and icons, any other value the normal ones.
     */
    private int mStatus = 0;            // 摄像头状态
    /**
     * 1 shows the portrait hint, any other value the emblem hint.
     */
    private int mCardType = 1;            // 证件类型
    private Drawable mHeadDrawable;        // 证件头像提示
    private Drawable mEmblemDrawable;    // 证件国徽提示

    public IdCardMaskView(Context context) {
        this(context, null);
    }

    public IdCardMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCardMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaskView();
    }

    @Override
    public View getMaskView() {
        return this;
    }

    private void initMaskView() {
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mMaskPaint = new Paint();
        setBackgroundColor(Color.TRANSPARENT);
        mMaskPaint.setAntiAlias(true);
    }

    public int getMaskHeight() {
        return maskHeight;
    }

    public RectF getMaskRect() {
        return maskRect;
    }

    public int getMaskWidth() {
        return maskWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMask(canvas);
        if (mCardType == 1) {
            drawHead(canvas);
        } else {
            drawEmblem(canvas);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Uses the animation-synced invalidate on Jelly Bean and later, plain postInvalidate before
     * it.
     */
    @SuppressLint("NewApi")
    private void _postInvalidate() {
        int version = FsBaseInfoUtils.getAndroidSDKVersion();
        if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
        _postInvalidate();
    }

    public void setStatus(int status) {
        this.mStatus = status;
        _postInvalidate();
    }

    private void drawMask(Canvas canvas) {

        if (1 == mStatus) {
            maskLineColor = getResources().getColor(R.color.idocr_scan_right);
        } else {
            maskLineColor = getResources().getColor(android.R.color.white);
        }

        // A canvas of 100 px or less is treated as not yet sized, and the measured view size is
        // used instead.
        int canvasHeight = canvas.getHeight() > 100 ? canvas.getHeight() : getMeasuredHeight();
        int canvasWidth = canvas.getWidth() > 100 ? canvas.getWidth() : getMeasuredWidth();
        initMaskSize(canvasWidth, canvasHeight);

        // Semi-transparent layer for the dimmed background
        int saveCount =
                canvas.saveLayerAlpha(0, 0, canvasWidth, canvasHeight, 0x80, Canvas.ALL_SAVE_FLAG);
        // The black fill is drawn inside a layer at alpha 0x80, so it shows as half-transparent
        // over the camera preview.
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, canvasWidth, canvasHeight, mMaskPaint);

        // Draw hollow frame
        mMaskPaint.setXfermode(porterDuffXfermode);
        // With CLEAR mode this round rectangle erases the black layer, leaving the card window
        // fully transparent.
        canvas.drawRoundRect(maskRect, radius, radius, mMaskPaint);

        // Restore to the state before saving canvas
        mMaskPaint.setXfermode(null);
        // The xfermode is cleared before restoring so the border below draws normally.
        canvas.restoreToCount(saveCount);


        // Draw frame border
        mMaskPaint.setColor(maskLineColor);
        // The border is stroked over the same rectangle after the layer is merged, so it is not
        // dimmed.
        mMaskPaint.setStyle(Paint.Style.STROKE);
        mMaskPaint.setStrokeWidth(maskLineWidth);
        canvas.drawRoundRect(maskRect, radius, radius, mMaskPaint);
    }

    private void initMaskSize(int canvasWidth, int canvasHeight) {
        // For canvas 1080x1920: 1920 is not below 1.585 * 1080, so width 720 and height 1141; for
        // 1080x1500: height 1000 and width 630.
        if (maskWidth <= 0 || maskHeight <= 0 || isResetCanvasSize(canvasWidth, canvasHeight)) {
            this.canvasWidth = canvasWidth;
            this.canvasHeight = canvasHeight;
            if (canvasHeight < IDCARD_RATIO * canvasWidth) {
                maskHeight = (int) (canvasHeight * 1f * 2 / 3);
                maskWidth = (int) (maskHeight / IDCARD_RATIO);
            } else {
                maskWidth = (int) (canvasWidth * 1f * 2 / 3);
                maskHeight = (int) (maskWidth * IDCARD_RATIO);
            }
        }
        // Clamps to the canvas, then centres; e.g. 720x1141 on 1080x1920 gives left 180, top
        // 389.5.
        maskWidth = Math.min(canvasWidth, maskWidth);
        maskHeight = Math.min(canvasHeight, maskHeight);
        float offsetX = (canvasWidth - maskWidth) * 0.5f;
        float offsetY = (canvasHeight - maskHeight) * 0.5f;
        offsetX = Math.max(0, offsetX);
        offsetY = Math.max(0, offsetY);
        maskRect.left = 0 + offsetX;
        maskRect.top = 0 + offsetY;
        maskRect.right = maskRect.left + maskWidth;
        maskRect.bottom = maskRect.top + maskHeight;
    }

    private void drawHead(Canvas canvas) {
        // Nothing is drawn when the window touches the top edge or has not been sized yet.
        if (maskRect.top <= 0) {
            return;
        }
        if (1 == mStatus) {
            mHeadDrawable =
                    getResources().getDrawable(R.drawable.idocr_head_right);
        } else {
            mHeadDrawable =
                    getResources().getDrawable(R.drawable.idocr_head_normal);
        }

        // Icon bounds are fixed fractions of the window, taken from a 578x924 reference frame, so
        // they scale with the mask.
        float left = maskRect.left + maskRect.width() * 146 / 578;
        float top = maskRect.top + maskRect.height() * 552 / 924;
        float right = maskRect.left + maskRect.width() * 482 / 578;
        float bottom = maskRect.top + maskRect.height() * 860 / 924;
        mHeadDrawable.setBounds((int) left,
                (int) top, (int) right, (int) bottom);
        mHeadDrawable.draw(canvas);
    }

    private void drawEmblem(Canvas canvas) {
        if (maskRect.top <= 0) {
            return;
        }
        if (1 == mStatus) {
            mEmblemDrawable =
                    getResources().getDrawable(R.drawable.idocr_emblem_right);
        } else {
            mEmblemDrawable =
                    getResources().getDrawable(R.drawable.idocr_emblem_normal);
        }
        float left = maskRect.left + maskRect.width() * 316 / 578;
        float top = maskRect.top + maskRect.height() * 66 / 924;
        float right = maskRect.left + maskRect.width() * 524 / 578;
        float bottom = maskRect.top + maskRect.height() * 264 / 924;
        mEmblemDrawable.setBounds((int) left,
                (int) top, (int) right, (int) bottom);
        mEmblemDrawable.draw(canvas);
    }

    /**
     * True when the cached canvas size differs from the size passed in.
     */
    private boolean isResetCanvasSize(int canvasWidth, int canvasHeight) {
        return this.canvasWidth == -1 || this.canvasWidth == -1 || this.canvasWidth != canvasWidth
                || this.canvasHeight != canvasHeight;
    }

}
