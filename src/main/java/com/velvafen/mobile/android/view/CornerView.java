/*
 * Draws a corner shape in one-pixel lines, coloured by blending two XML colours at a ratio. Mode 0
 * fills the area above a quarter circle in the top-left corner, and any other mode fills the
 * mirrored top-right one. The colour is computed in the constructor and again in setRate, which
 * also triggers a redraw.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvafen.mobile.android.R;

public class CornerView extends View {
    String TAG = "CornerView";
    private int mode;//0，左上圆角，1，右上圆角
    private int radius;//圆角半径
    private String startColor;//开始颜色
    private String endColor;//结束颜色
    private float rate;//颜色渐变比例
    private Paint paint = new Paint();

    public CornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerView);
        mode = typedArray.getInt(0, 0);
        radius = typedArray.getDimensionPixelSize(2, 5);
        startColor = typedArray.getString(4);
        endColor = typedArray.getString(1);
        rate = typedArray.getFloat(3, 0.115f);
        paint.setStyle(Paint.Style.STROKE);
        // Both colour strings need six hex digits after the '#', because blendColor slices them by
        // position.
        String blendColor = blendColor(startColor, endColor, rate);
        paint.setColor(Color.parseColor(blendColor));
        paint.setStrokeWidth(1);
        typedArray.recycle();
    }

    public void setRate(float rate) {
        this.rate = rate;
        String blendColor = blendColor(startColor, endColor, rate);
        paint.setColor(Color.parseColor(blendColor));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int j = 0; j <= radius; j++) {
            float y = 0;
            if (mode == 0) {
                // Each column j gets a vertical line from the top down to the arc of a circle
                // centred at (radius, radius). With radius 10 and j 5, y = 10 - sqrt(100 - 25) ≈
                // 1.34, and j 0 gives a full-height line.
                y = radius - (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(j - radius, 2));
            } else {
                // Here the circle is centred at (0, radius), so the lines grow from zero height at
                // j 0 to radius at the right edge.
                y = radius - (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(j, 2));
            }
            canvas.drawLine(j, 0, j, y, paint);
        }
    }

    /**
     * 两种颜色块值
     *
     * @param colorStart 起始颜色
     * @param colorEnd   终止颜色
     * @param ratio      混合比例，0.5为一半
     */
    private static String blendColor(String colorStart, String colorEnd, float ratio) {
        colorStart = colorStart.replaceFirst("#", "");
        colorEnd = colorEnd.replaceFirst("#", "");
        // Each channel is interpolated linearly and truncated: start 00, end ff and ratio 0.5 give
        // 0 + 255 × 0.5 = 127.5, stored as 127.
        int r = (int) (Integer.parseInt(colorStart.substring(0, 2), 16) + (Integer.parseInt(colorEnd.substring(0, 2), 16) - Integer.parseInt(colorStart.substring(0, 2), 16)) * ratio);
        int g = (int) (Integer.parseInt(colorStart.substring(2, 4), 16) + (Integer.parseInt(colorEnd.substring(2, 4), 16) - Integer.parseInt(colorStart.substring(2, 4), 16)) * ratio);
        int b = (int) (Integer.parseInt(colorStart.substring(4, 6), 16) + (Integer.parseInt(colorEnd.substring(4, 6), 16) - Integer.parseInt(colorStart.substring(4, 6), 16)) * ratio);
        // each channel padded to two hex digits so Color.parseColor accepts the result
        return String.format("#%02x%02x%02x", r, g, b);
    }
}
