/*
 * Draws a small corner mask of vertical one-pixel lines, tinted with a colour blended between two
 * hex colours, for a top-left (direction 0) or top-right (any other value) corner. The constructor
 * reads the attributes once and sets the paint colour through blendColor. onDraw fills the strip
 * between the top edge and a quarter circle of the given radius. setRate re-blends the colour and
 * requests a redraw.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.delivery.R;

/**
 * @描述 圆角view
 */

public class CornerView extends View {

    public String tag = "CornerView";

    public String startColor, endColor;//起始颜色与结束颜色

    /**
     * Fraction of the way from startColor to endColor, where 0 gives startColor and 1 gives
     * endColor.
     */
    public float rate;//用于渐变的系数

    public int direction;//上左是0，上右是1

    public int radius;//半径

    public Paint paint;

    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerView);
        direction = array.getInt(R.styleable.CornerView_direction, 0);
        radius = array.getDimensionPixelSize(R.styleable.CornerView_radius, 5);
        startColor = array.getString(R.styleable.CornerView_startColor);
        endColor = array.getString(R.styleable.CornerView_endColor);
        rate = array.getFloat(R.styleable.CornerView_rate, 0.115F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(blendColor(startColor, endColor, rate)));
        paint.setStrokeWidth(1F);
        array.recycle();
    }

    /**
     * Blends each of the three two-digit channels linearly and truncates the result. For example,
     * #000000 to #ffffff at 0.5 gives 0 + 255*0.5 = 127.5, which becomes 127, so the result is
     * "#7f7f7f". Both inputs need six hex digits after the first "#".
     */
    public static String blendColor(String color, String toColor, float rate) {
        String[] colors = new String[3];
        color = color.replaceFirst("#", "");
        toColor = toColor.replaceFirst("#", "");
        int shift = 0;
        for (int i = 0; i < 3; i++) {
            colors[i] = (int) (Integer.parseInt(color.substring(shift, shift + 2), 16) + (Integer.parseInt(toColor.substring(shift, shift + 2), 16) - Integer.parseInt(color.substring(shift, shift + 2), 16)) * rate) + "";
            shift += 2;
        }
        // 每个通道补足两位十六进制
        return String.format("#%02x%02x%02x", Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
    }

    @Override
    public void onDraw(Canvas canvas) {
        double x;
        double y;
        // For each column i, draws a line from y=0 down to the arc. With radius 5 and direction 0,
        // column 0 gets a full 5px line and column 5 gets none, which fills the top-left corner
        // outside a circle centred at (radius, radius).
        for (int i = 0; i <= radius; i++) {
            if (direction == 0) {
                x = radius * 1.0;
                y = Math.sqrt(Math.pow(radius, 2) - Math.pow(i - x, 2));
                canvas.drawLine(i, 0, i, radius - (float) y, paint);
            } else {
                // The circle is centred at (0, radius), so the fill grows toward column radius,
                // which masks the top-right corner.
                x = i * 1.0;
                y = Math.sqrt(Math.pow(radius, 2) - Math.pow(x, 2));
                canvas.drawLine(i, 0, i, radius - (float) y, paint);
            }
        }
    }

    /**
     * The colour is recomputed here because the paint only stores the blended result, and
     * invalidate makes onDraw use it.
     */
    public void setRate(float rate) {
        this.rate = rate;
        paint.setColor(Color.parseColor(blendColor(startColor, endColor, rate)));
        invalidate();
    }


}
