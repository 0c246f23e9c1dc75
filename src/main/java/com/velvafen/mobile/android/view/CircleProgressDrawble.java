/*
 * Animates an indicator as a Drawable: three stacked filled circles of decreasing radius and
 * rising alpha, with a 90-degree gradient arc placed by currentProgress. draw() paints first and
 * then calls updateProgress. updateProgress moves currentProgress and calls invalidateSelf(), so
 * each frame schedules the next for as long as the model keeps animating. setProgress converts
 * percent to a target angle as the view does, while the loop models ignore that target and keep
 * the arc spinning.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleProgressDrawble extends Drawable {

    /**
     * 回调接口
     */
    public interface OnProgressChangeListener {
        public void onProgressUpdate(String progress);

        public void onProgressFinish();
    }

    /**
     * 渲染进度的回调
     */
    private OnProgressChangeListener listener;


    /**
     * 需要画上去的进度
     */
    private float mprogress = 0;
    /**
     * 进度的模型 MODEL_HARD 直接显示 MODEL_Smoth 平滑显示 默认是平滑显示
     */
    private int progressModel = MODEL_SMOTH;

    public static final int MODEL_HARD = 1;
    public static final int MODEL_SMOTH = 2;
    public static final int MODEL_SMOTH_SPEED_SLOW = 0x66;
    public static final int MODEL_SMOTH_SPEED_FAST = 0x65;
    /**
     * The loop models move the arc 2 degrees per frame and wrap at 360 or 0; mprogress is not used
     * by them.
     */
    public static final int MODEL_LOOP_CLOCKWISE = 0x69;
    public static final int MODEL_LOOP_ANTI_CLOCKWISE = 0x6a;
    /**
     * 速度模型 MODEL_SMOTH_SPEED_SLOW 为1.0 其他为2.0 默认为 1.0f
     */
    private int speed = MODEL_SMOTH_SPEED_SLOW;


    /**
     * 当前进度
     */
    private float currentProgress = 0;

    /**
     * mPaint draws the filled circles, while mPaintGrint draws only the gradient arc, so its
     * shader never tints the circles.
     */
    private Paint mPaint;
    private Paint mPaintGrint;
    public Context context;

    private float width;

    /**
     * width is the side of the square that is painted and reported as the intrinsic size; drawing
     * uses it instead of getBounds().
     */
    public CircleProgressDrawble(Context context, float width) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿

        mPaintGrint = new Paint();
        mPaintGrint.setAntiAlias(true);// 抗锯齿
        this.width = width;
    }


    /**
     * 设置进度 0-100
     */
    public void setProgress(float progress) {
        if (progress >= 100) {
            mprogress = 360;
        } else if (progress < 0) {
            mprogress = 0;
        } else {
            mprogress = (int) (3.6 * progress);
        }
        // The loop models restart from their own start angle each time a progress is set.
        if (progressModel == MODEL_LOOP_CLOCKWISE) {
            currentProgress = 0;
        }
        if (progressModel == MODEL_LOOP_ANTI_CLOCKWISE) {
            currentProgress = 360;
        }
        invalidateSelf();


    }

    /**
     * 设置当前进度 0-100， 进度模式 MODEL_HARD 直接显示 MODEL_Smoth 平滑显示
     */
    public void setProgress(float progress, int model) {
        setProgressModel(model);
        setProgress(progress);
    }

    /**
     * 设置进度 0-100 进度模式 平滑模式下的速度(model表示速度模型 MODEL_SMOTH_SPEED_SLOW 为1.0
     * 其他为2.0
     * 默认为 1.0f)
     */
    public void setProgress(float progress, int model, int speedModel) {
        setSpeedModel(speedModel);
        setProgress(progress, model);
    }


    DecimalFormat decimalFormat;

    /**
     * Uses the same conversion as the view: the angle divided by 3.6, rounded to a whole percent
     * with the separator stripped. For example, 90 degrees gives "25".
     */
    public String getProgress() {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(".", new DecimalFormatSymbols(Locale.US));
        }
        return decimalFormat.format(currentProgress / 3.6).replace(".", "");
    }


    private void updateProgress() {
        // HARD and both loop models request a new frame on every call. Smooth mode stops once it
        // reaches its target, and other models never redraw on their own.
        switch (progressModel) {
            case MODEL_HARD:
                currentProgress = mprogress;
                invalidateSelf();
                break;
            case MODEL_SMOTH:
                // Speed 102 is MODEL_SMOTH_SPEED_SLOW (0x66) and steps 1 degree per frame; any
                // other value steps 2.
                float tempSpeed = 2f;
                if (speed == 102) {
                    tempSpeed = 1.0f;
                } else {
                    tempSpeed = 2f;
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

                if (currentProgress != mprogress) {
                    invalidateSelf();
                }
                break;

            case MODEL_LOOP_CLOCKWISE:
                currentProgress += 2f;
                if (currentProgress >= 360) {
                    currentProgress = 0;
                }
                invalidateSelf();
                break;

            case MODEL_LOOP_ANTI_CLOCKWISE:
                currentProgress -= 2f;
                if (currentProgress <= 0) {
                    currentProgress = 360;
                }
                invalidateSelf();
                break;
            default:
                break;

        }
        // The listener is notified on every draw, whatever the model, and onProgressFinish fires
        // on each draw whose label is "100".
        if (listener != null) {
            listener.onProgressUpdate(getProgress());
            if (getProgress().equals("100")) {
                listener.onProgressFinish();
            }
        }
    }


    //绘制圆的方法
    private void drawCircle(Canvas canvas, float radius,int color, boolean isPortion, float weight, int alpha) {
        // Center and radius come from the constructor width, so everything sits in a
        // width-by-width square at the canvas origin.
        float center = getWidth() / 2f;
        if (isPortion) {
            // For a ring, the radius is reduced by half the stroke so that its outer edge lands on
            // the given radius.
            radius -= weight / 2f;
        }

        if (isPortion) {
            mPaint.setStyle(Paint.Style.STROKE);// 设置环形
            mPaint.setStrokeWidth(weight);
        } else {
            mPaint.setStyle(Paint.Style.FILL);// 设置实心
            mPaint.setStrokeWidth(0);
        }

        mPaint.setColor(color);
        // setColor also replaces the paint's alpha, so the alpha must be applied after it.
        mPaint.setAlpha(alpha);
        canvas.drawCircle(center, center, radius, mPaint);// 画出圆或环

    }


    //绘制蓝灰色 圆环用于扫描的效果
    private void drawCircleCrint(Canvas canvas, float radius, float weight) {
        float center = getWidth() / 2f;
        // Uses the same half-stroke inset as a ring, so the arc's outer edge matches the radius
        // passed in.
        radius -= weight / 2f;
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);


        mPaintGrint.setStyle(Paint.Style.STROKE);// 设置环形
        mPaintGrint.setStrokeWidth(weight);
        drawArcByProgress(canvas, oval, center, radius,currentProgress);

    }

    private void drawArcByProgress(Canvas canvas, RectF oval, float center, float radius,float currentProgress) {
        if (currentProgress>360){
            currentProgress=360;
        }
        if (currentProgress<0){
            currentProgress=0;
        }
        //画一个扫描的滚动圆环占整个圆的弧度
        float freeTime=90;
        // The gradient runs horizontally from the center to the ring's left edge and mirrors
        // beyond it, so the arc's colors shift as it travels around.
        LinearGradient linearGradient = new LinearGradient(center, center, center - radius, center, Color.parseColor("#3B78FF"), Color.parseColor("#CEE5FC"), Shader.TileMode.MIRROR);
        mPaintGrint.setShader(linearGradient);
        // The 90-degree arc spans currentProgress - 180 to currentProgress - 90. At 0, it runs
        // from 9 o'clock to 12 o'clock.
        canvas.drawArc(oval, currentProgress - freeTime * 2, freeTime, false, mPaintGrint); // 根据progress画圆弧
    }

    @Override
    public void draw(Canvas canvas) {

        // Three filled circles, with the outermost faintest: full radius at alpha 20, 4dp smaller
        // at alpha 40, and 10dp smaller fully opaque. The arc then lies between them, with its
        // outer edge 8dp inside.
        drawCircle(canvas, getWidth() / 2f, Color.parseColor("#4a90ff"), false, 2, 20);

        drawCircle(canvas, getWidth() / 2f - dip2pixel((float) 4), Color.parseColor("#2f90f0"), false, 2, 40);

        drawCircle(canvas, getWidth() / 2f -  dip2pixel((float) 10), Color.parseColor("#3B78FF"), false, 2, 255);

        drawCircleCrint(canvas, getWidth() / 2f -  dip2pixel((float) 8), dip2pixel((float) 1));

        // Advancing after painting means each frame shows the previous step; the listener is also
        // called from here.
        updateProgress();
    }


    @Override
    public void setAlpha(int alpha) {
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
        return (int) width;
    }


    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }


    /**
     * 获取进度模型
     */
    public int getProgressModel() {
        return progressModel;
    }

    /**
     * 设置进度模型
     *
     * @param progressModel
     */
    public void setProgressModel(int progressModel) {
        this.progressModel = progressModel;
    }

    /**
     * 设置速度模型
     *
     * @param speacModel
     */
    public void setSpeedModel(int speacModel) {
        this.speed = speacModel;
    }

    /**
     * 获取宽度
     */
    public float getWidth() {
        return width;
    }

    public int dip2pixel(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
                .getDisplayMetrics());
    }

}
