/*
 * Draws the card-placement overlay: the whole view is dimmed, a rounded window is cleared in its
 * centre, and an outline is drawn around that window. A head icon or an emblem icon is drawn
 * inside the window, depending on cardType. Every onDraw recomputes the window into maskRect, and
 * getMaskRect returns that same RectF object, which is updated in place. setStatus switches the
 * outline and icons to their "matched" variants, and setCardType swaps the icon. Both only store
 * the value and schedule a redraw.
 */
package com.jd.idcard.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import com.jd.aips.verify.idcard.widget.MaskViewImpl;
import com.jd.idcard.R;
import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;

public class IdCardMaskView extends View implements MaskViewImpl {

    private Paint maskPaint;
    private PorterDuffXfermode clearMode;
    private RectF maskRect;
    private Drawable headDrawable;
    private Drawable emblemDrawable;
    /**
     * -1 means the size has not been computed yet. Once positive, computeMaskRect keeps these
     * values for all later draws and only clamps them to the canvas.
     */
    private int maskWidth = -1, maskHeight = -1;
    /**
     * Corner radius in pixels, used for both the cleared window and its outline.
     */
    private final int cornerRadius = 20;
    /**
     * Overwritten at the start of every drawMask, so the initial -1 is never drawn.
     */
    private int strokeColor = -1;
    private int strokeWidth = 6;
    // 1 means the card matches the frame
    private int status = 0;
    // 1 is the portrait side, anything else the emblem side
    private int cardType = 1;

    public IdCardMaskView(Context context) {
        this(context, null);
    }

    public IdCardMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCardMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskRect = new RectF();
        initPaint();
    }

    @SuppressLint("NewApi")
    private void postInvalidateCompat() {
        if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    /**
     * Portrait example with w=1080 and h=1920: width=720 and height=(int)(720*85.6/54)=1141, so
     * left=180 and top=389.5. Landscape example with w=1920 and h=1080: height=720 and
     * width=(int)(720/0.65)=1107, so left=406.5 and top=180.
     */
    private void computeMaskRect(int w, int h) {
        if (maskWidth <= 0 || maskHeight <= 0) {
            if (w < h) {
                maskWidth = (int) (w * 1.0f * 2 / 3);
                maskHeight = (int) (maskWidth * 85.6f / 54);
            } else {
                maskHeight = (int) (h * 1.0f * 2 / 3);
                maskWidth = (int) (maskHeight * 1.0f / 0.65);
            }
        }

        // Clamping keeps the window inside the canvas, but it shrinks only one side, so the card's
        // aspect ratio can change.
        maskWidth = Math.min(w, maskWidth);
        maskHeight = Math.min(h, maskHeight);

        float l = (w - maskWidth) * 0.5f;
        float t = (h - maskHeight) * 0.5f;
        // A window as large as the canvas gets top 0, and the icon drawers then skip drawing.
        l = Math.max(0.0f, l);
        t = Math.max(0.0f, t);

        maskRect.left = 0 + l;
        maskRect.top = 0 + t;
        maskRect.right = maskRect.left + maskWidth;
        maskRect.bottom = maskRect.top + maskHeight;
    }

    private void drawMask(Canvas canvas) {

        if (1 == status) {
            strokeColor = getResources().getColor(R.color.idocr_scan_right);
        } else {
            strokeColor = getResources().getColor(android.R.color.white);
        }

        int h = canvas.getHeight();
        int w = canvas.getWidth();
        // Canvas sizes of 100 pixels or less are replaced by the measured view size before the
        // window is computed.
        if (h <= 100) {
            h = getMeasuredHeight();
        }
        if (w <= 100) {
            w = getMeasuredWidth();
        }
        computeMaskRect(w, h);

        // Everything drawn into this layer is composited at alpha 0x80, which is about half
        // opacity, so the black fill becomes a half-dark veil.
        int sc = canvas.saveLayerAlpha(0, 0, w, h, 0x80, Canvas.ALL_SAVE_FLAG);
        //draw mask alpha layer
        //draw transparent
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xff000000);
        canvas.drawRect(0, 0, w, h, maskPaint);
        //draw clear mask
        maskPaint.setXfermode(clearMode);
        canvas.drawRoundRect(maskRect, cornerRadius, cornerRadius, maskPaint);
        // Resetting the xfermode is required, or the outline drawn below would also clear pixels
        // instead of painting them.
        maskPaint.setXfermode(null);
        //end alpha layer
        canvas.restoreToCount(sc);

        //draw stroke
        maskPaint.setColor(strokeColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(strokeWidth);
        // The outline is drawn after the layer is restored, so it appears at full opacity rather
        // than at half alpha.
        canvas.drawRoundRect(maskRect, cornerRadius, cornerRadius, maskPaint);
    }

    private void initPaint() {
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        maskPaint = new Paint();
        setBackgroundColor(Color.TRANSPARENT);
        maskPaint.setAntiAlias(true);
    }

    private void drawHeadIcon(Canvas canvas) {

        // Skips the icon when the window touches the top edge.
        if (0 >= maskRect.top) {
            return;
        }

        int headId = R.drawable.idocr_head_normal;
        if (1 == status) {
            headId = R.drawable.idocr_head_right;
            headDrawable = getResources().getDrawable(headId);
        } else {
            headDrawable = getResources().getDrawable(headId);
        }

        // The icon occupies fixed fractions of the window. For the 720x1141 window at (180,
        // 389.5), left=180+720*146/578≈361.9 and right=180+720*482/578≈780.4.
        float headLeft = maskRect.left + maskRect.width() * 146f / 578f;
        float headTop = maskRect.top + maskRect.height() * 552f / 924f;
        float headRight = maskRect.left + maskRect.width() * 482f / 578f;
        float headBottom = maskRect.top + maskRect.height() * 860f / 924f;
        headDrawable.setBounds((int) headLeft, (int) headTop, (int) headRight, (int) headBottom);
        headDrawable.draw(canvas);

    }

    private void drawEmblemIcon(Canvas canvas) {

        if (0 >= maskRect.top) {
            return;
        }

        int emblemId = R.drawable.idocr_emblem_normal;
        if (1 == status) {
            emblemId = R.drawable.idocr_emblem_right;
            emblemDrawable = getResources().getDrawable(emblemId);
        } else {
            emblemDrawable = getResources().getDrawable(emblemId);
        }

        // The emblem occupies the upper-right part of the window, from 316/578 to 524/578 of the
        // width and from 66/924 to 264/924 of the height.
        float emblemLeft = maskRect.left + maskRect.width() * 316f / 578f;
        float emblemTop = maskRect.top + maskRect.height() * 66f / 924f;
        float emblemRight = maskRect.left + maskRect.width() * 524f / 578f;
        float emblemBottom = maskRect.top + maskRect.height() * 264f / 924f;
        emblemDrawable.setBounds((int) emblemLeft, (int) emblemTop, (int) emblemRight,
                (int) emblemBottom);
        emblemDrawable.draw(canvas);
    }

    /**
     * get mask view area
     */
    @Override
    public RectF getMaskRect() {
        // Returns the live object, so callers see each redraw's values without asking again.
        return maskRect;
    }

    @Override
    public View getMaskView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
        if (cardType == 1) {
            drawHeadIcon(canvas);
        } else {
            drawEmblemIcon(canvas);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
        postInvalidateCompat();
    }

    public void setStatus(int status) {
        this.status = status;

        postInvalidateCompat();
    }
}
