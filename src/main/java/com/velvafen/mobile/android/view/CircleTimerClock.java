/*
 * Reuses CircleProgressBar's ring and arc animation but labels the center with a remaining time
 * and unit instead of a percentage. The caller sets the arc with setProgress and the text with
 * setRestTime. finishNotified limits the finish callback to one per countdown, and a positive
 * setRestTime re-arms it.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleTimerClock extends CircleProgressBar {
    private int restTime;
    private String unit = "秒";
    /**
     * finishNotified starts false and restTime starts at 0, so with a listener attached the first
     * draw already reports finish unless a positive time was set first.
     */
    private boolean finishNotified;

    public CircleTimerClock(Context context) {
        super(context);
    }

    public CircleTimerClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
        // Only a positive time re-arms the callback; setting 0 again after a finish does not fire
        // it a second time.
        if (restTime > 0) {
            finishNotified = false;
        }
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // Uses the same inset as the parent, so the centred stroke stays inside the width.
        int radius = center - circleWeight / 2;

        if (progressModel == MODEL_HARD) {
            currentProgress = mprogress;
        }
        /**
         * 画圆
         */
        mPaint.setStrokeWidth(circleWeight);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); // 用于定义的圆弧的形状和大小的界限

        mPaint.setColor(secondColor); // 设置圆环的颜色
        canvas.drawCircle(center, center, radius, mPaint); // 画出圆环

        /**
         * 画进度
         */
        mPaint.setColor(firstColor); // 设置进度的颜色
        if (progressModel == MODEL_SMOTH) {
            // 平滑进度
            float tempSpeed = 0.7f;
            // 102 is MODEL_SMOTH_SPEED_SLOW and steps 0.7 degrees per frame; any other speed steps
            // 2.1.
            if (speed == 102) {
                tempSpeed = 0.7f;
            } else {
                tempSpeed = 2.1f;
            }
            if (mprogress > currentProgress) {
                currentProgress += tempSpeed;
                if (currentProgress >= mprogress) {
                    currentProgress = mprogress;
                }
            } else {
                currentProgress -= tempSpeed;
                if (currentProgress <= mprogress) {
                    currentProgress = mprogress;
                }
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);

        // The label is the integer followed by the unit; for example, restTime 30 gives "30" plus
        // the unit.
        String textTimer = getRestTime() + getUnit();
        mPaint.getTextBounds(textTimer, 0, textTimer.length(),
                mBound);
        canvas.drawText(textTimer, center - mBound.width() / 2, center
                + mBound.height() / 2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // In smooth mode this invalidates again until the target is reached.
        canvas.drawArc(oval, -90, currentProgress, false, mPaint);
        // Here, models other than smooth never request another frame.
        if (progressModel == MODEL_SMOTH && currentProgress != mprogress) {
            invalidate();
        }

        /**
         * 如果设置了监听器
         */
        if (listener != null) {
            // Updates still report the arc percent from getProgress(), not the remaining time.
            listener.onProgressUpdate(getProgress());
            // onProgressFinish fires once each time restTime reaches zero or below.
            if (getRestTime() <= 0 && !finishNotified) {
                finishNotified = true;
                listener.onProgressFinish();
            }
        }

    }


}
