package com.pelbeza.commons.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that draws a soft, coloured shadow under its content: a blurred rounded rectangle filled with a
 * left-to-right gradient between the two shadow colours, shifted down a little. The content is drawn on top.
 */
public class ShadowView extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float density;
    private int startColor = 0x33000000;
    private int endColor = 0x33000000;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setMaskFilter(new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.NORMAL));
    }

    /** Shadow colours at the left and right edge. */
    public void setShadowColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            float inset = 8 * density;
            shadowRect.set(inset, inset + 4 * density, w - inset, h - inset / 2);
            shadowPaint.setShader(new LinearGradient(shadowRect.left, 0, shadowRect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
            float radius = 8 * density;
            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
