/*
 * Draws a ring-style progress badge of fixed size. Four concentric filled white circles shrink in
 * 7.5dp steps and grow more opaque inward, and a green arc over the innermost circle's rim shows
 * progress. setProgress stores a 0 to 100 value and invalidates, and draw converts it into an arc
 * sweep. The centre is placed at (width/2, width/2) from the constructor width rather than from
 * getBounds, so the drawing assumes a square area starting at the canvas origin.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.pelbeza.commons.tools.ScreenUtils;

public class JDCollectCircleDrawable extends Drawable {

    private Context context;
    private int color = Color.parseColor("#FFFFFF");
    private Paint mPaint;
    /**
     * Overall alpha applied as a multiplier on each circle's own alpha in drawCircle.
     */
    private int mRingAlpha = 255;
    private float width;

    private Paint mPaintGrint;
    private int progressColor = Color.parseColor("#30BE71");

    public JDCollectCircleDrawable(Context context, float width) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaintGrint = new Paint();
        mPaintGrint.setAntiAlias(true);
        mPaintGrint.setColor(progressColor);
        this.width = width;
    }

    /**
     * Expected range is 0 to 100. The value maps linearly to degrees, so 25 gives a 90 degree
     * sweep.
     */
    private int currentProgress;

    public void setProgress(int progress) {
        currentProgress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Every call passes isD false, so all four circles are filled. Their per-circle alphas
        // rise inward: 30, 63, 127 and 255.
        this.drawCircle(canvas, getWidth() / 2, color, false, 2,
                30);

        this.drawCircle(canvas, getWidth() / 2 - dip2pixel(7.5f), color,
                false, 2, (255 / 4));

        this.drawCircle(canvas, getWidth() / 2 - dip2pixel(15), color,
                false, 2, (255 / 2));

        this.drawCircle(canvas, getWidth() / 2 - dip2pixel(22.5f), color,
                false, 2, 255);
        // The arc shares the innermost circle's radius and uses a 3dp stroke.
        this.drawCircleCrint(canvas, getWidth() / 2 - dip2pixel(22.5f), dip2pixel(3f));
    }

    private float dip2pixel(float dip) {
        return ScreenUtils.dip2px(context, dip);
    }

    /**
     * 绘制一个园
     *
     * @param radius 园的半径
     * @param color  园的颜色
     * @param isD    是否绘制空心还是实心
     * @param lineW  绘制空心园时边的宽度
     */
    private void drawCircle(Canvas canvas, float radius, int color,
                            boolean isD, float lineW, int alpha) {
        float cx = getWidth() / 2;
        float cy = cx;

        if (isD) {
            radius = radius - lineW / 2;
        }

        if (isD) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(lineW);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
        }

        mPaint.setColor(color);
        // The per-circle alpha is scaled by mRingAlpha in integer math. For example, 63 * 128 /
        // 255 = 31. Setting alpha here each draw overrides whatever setAlpha put on mPaint.
        mPaint.setAlpha(alpha * mRingAlpha / 255);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private void drawCircleCrint(Canvas canvas, float mRadius, float mStroke) {
        float cx = getWidth() / 2;
        float cy = cx;
        // The radius is pulled in by half the stroke so the stroke's outer edge lands on mRadius
        // instead of spilling past it.
        float mRadiusR = mRadius - mStroke / 2;
        RectF mOval = new RectF(cx - mRadiusR, cy - mRadiusR, cx + mRadiusR, cy + mRadiusR);
        mPaintGrint.setStyle(Paint.Style.STROKE);
        mPaintGrint.setStrokeWidth(mStroke);
        // The sweep starts at -90 degrees, the top of the circle, and runs clockwise. Progress 50
        // draws 180 degrees and progress 100 a full circle.
        canvas.drawArc(mOval, -90, currentProgress / 100f * 360, false, mPaintGrint);
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only mRingAlpha has a lasting effect, because drawCircle resets mPaint's alpha on every
        // circle. The progress arc's paint is untouched by this and by setColorFilter.
        mRingAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Both intrinsic sizes truncate the float width, so 60.7px reports 60.
        return (int) width;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }
}
