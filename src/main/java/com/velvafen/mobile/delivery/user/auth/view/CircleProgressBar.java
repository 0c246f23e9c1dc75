/*
 * Draws a square ring progress indicator: a black full circle with a teal arc over it. The arc
 * starts at twelve o'clock and sweeps clockwise by progress/max of a full turn. onMeasure takes
 * the smaller spec side as the square's edge and scales the stroke width and radius from it in the
 * proportions 20 and 75 out of 190. onDraw uses those values to place the ring. setProgress
 * redraws at once; setMax does not invalidate, so a new max shows on the next draw.
 */
package com.velvafen.mobile.delivery.user.auth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    /**
     * 渐变
     */
    SweepGradient shader = null;
    /**
     * 当前进度
     */
    private int progress = 100;
    /**
     * 最大值
     */
    private int max = 100;
    /**
     * 进度条宽度
     */
    private int strokeWidth = 20;
    /**
     * 半径
     */
    private int radius = 75;
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 刻画区域
     */
    private RectF rect = new RectF();
    private final TextPaint textPaint = new TextPaint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shader = new SweepGradient(this.getWidth() / 2, this.getHeight() / 2,
                new int[]{0xFFFE9A8E, 0xFF3FD1E4, 0xFFDC968E},
                null);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side wins so the ring fits both ways, and the view is then measured as that
        // square.
        width = width > height ? height : width;
        try {
            // A 190-px edge gives stroke 20 and radius 75; a 95-px edge gives 10 and 37 by integer
            // division.
            strokeWidth = width * 20 / 190;
            radius = width * 75 / 190;
        } catch (Exception e) {
            strokeWidth = 1;
            radius = 1;
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景圈
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xff000000);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The center is stroke + radius on both axes, so 2 × (stroke + radius) spans the edge;
        // with a 190 edge the center is 95 and the stroke's outer edge sits 10 px inside each
        // side.
        canvas.drawCircle(strokeWidth + radius, strokeWidth + radius, radius, paint); // 画出圆圈
        // 画进度圈
        paint.setColor(0xff3fd1e4);
        // The arc's bounds are the circle's bounding box, so the arc lies exactly on the
        // background ring.
        rect.set(strokeWidth, strokeWidth, radius * 2 + strokeWidth, radius * 2 + strokeWidth);
        // -90 degrees is twelve o'clock, and progress 25 of max 100 sweeps 90 degrees; the float
        // cast keeps any progress below max from dividing down to 0.
        canvas.drawArc(rect, -90, ((float) progress / max) * 360, false, paint);
        // Reset so the shared paint carries no state into the next draw, since onDraw sets every
        // attribute it needs again.
        paint.reset();
    }
}
