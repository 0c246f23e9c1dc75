/*
 * Draws a ring progress indicator: a background circle, a clockwise arc starting at the top, and
 * the percentage as centered text. setProgress turns a 0-100 value into a target angle
 * (mprogress). Each onDraw moves currentProgress toward that angle, at once in MODEL_HARD or by a
 * fixed step in MODEL_SMOTH, and calls invalidate() until the two match. The listener receives the
 * displayed percentage on every draw.
 */
package com.velvafen.mobile.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velvafen.mobile.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint("DrawAllocation")
public class CircleProgressBar extends View {
    /**
     * 进度的颜色
     */
    protected int firstColor;

    /**
     * 圆环的颜色
     */
    protected int secondColor;

    /**
     * 圆环的宽度
     */
    protected int circleWeight;

    /**
     * 文本的大小
     */
    protected int textSize;

    /**
     * 需要画上去的进度
     */
    protected float mprogress = 0;
    /**
     * 进度的模型 MODEL_HARD 直接显示 MODEL_Smoth 平滑显示 默认是平滑显示
     */
    protected int progressModel = MODEL_SMOTH;

    public static final int MODEL_HARD = 1;
    public static final int MODEL_SMOTH = 2;
    /**
     * onDraw tests speed against the literal 102, which equals MODEL_SMOTH_SPEED_SLOW (0x66). SLOW
     * steps 0.7 degrees per frame, and every other value, FAST included, steps 2.1.
     */
    public static final int MODEL_SMOTH_SPEED_SLOW = 0x66;
    public static final int MODEL_SMOTH_SPEED_FAST = 0x65;
    /**
     * 速度模型 MODEL_SMOTH_SPEED_SLOW 为0.7 MODEL_SMOTH_SPEED_FAST 为2.1 默认为 0.7f
     */
    protected int speed = MODEL_SMOTH_SPEED_SLOW;
    /**
     * 加载圆环内的Bound画笔
     */
    protected Paint mPaint;

    /**
     * 加载圆环内文字的Bound
     */
    protected Rect mBound;
    /**
     * 渲染进度的回调
     */
    protected OnProgressChangeListener listener;

    /**
     * 当前进度
     */
    protected float currentProgress = 0;

    /**
     * 72dp in pixels, the content size used when the parent gives no exact size. Field
     * initializers run after the View constructor, so getContext() is already set here.
     */
    int defultWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 72, getContext().getResources()
                    .getDisplayMetrics());

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgress);
        // Attributes are read by index: 0 ring width, 1 progress color, 2 ring color, 3 text size,
        // each with a resource default.
        firstColor = ta.getColor(1, getResources().getColor(R.color.blue));
        secondColor = ta.getColor(2, getResources().getColor(R.color.gray_line));
        circleWeight = (int) ta.getDimension(0, getResources().getDimension(R.dimen.circle_progress_width));
        textSize = (int) ta.getDimension(3, getResources().getDimension(R.dimen.circle_progress_txt_size));
        ta.recycle();
        mPaint = new Paint();
        mBound = new Rect();
    }

    /**
     * 设置回调
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 移除回调
     */
    public void removeOnProgressChangeListener() {
        this.listener = null;
    }

    /**
     * 设置进度 0-100
     */
    public void setProgress(float progress) {
        // Maps percent to degrees with truncation: 50 gives 180, and 33.3 gives 119 because 3.6 *
        // 33.3 = 119.88. Values of 100 and above give exactly 360, and negatives give 0.
        if (progress >= 100) {
            mprogress = 360;
        } else if (progress < 0) {
            mprogress = 0;
        } else {
            mprogress = (int) (3.6 * progress);
        }
        postInvalidate();
    }

    /**
     * 设置当前进度 0-100， 进度模式
     * MODEL_HARD 直接显示
     * MODEL_Smoth 平滑显示
     */
    public void setProgress(float progress, int model) {
        setProgressModel(model);
        setProgress(progress);
    }

    /**
     * 设置进度 0-100 进度模式 平滑模式下的速度(model表示速度模型 MODEL_SMOTH_SPEED_SLOW 为0.7
     * MODEL_SMOTH_SPEED_FAST 为2.1
     * 默认为 0.7f)
     */
    public void setProgress(float progress, int model, int speedModel) {
        setProgress(progress, model);
        setSpeedModel(speedModel);
    }

    DecimalFormat decimalFormat;

    /**
     * Turns the drawn angle back into a whole percent. The "." pattern keeps no fraction digits
     * and the separator is then removed, so 180 degrees yields "50". Locale.US makes the separator
     * a period, so the replace matches it.
     */
    public String getProgress() {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(".", new DecimalFormatSymbols(Locale.US));
        }
        return decimalFormat.format(currentProgress / 3.6).replace(".", "");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is pulled in by half the stroke width so the centred stroke stays inside the
        // view: width 200 and weight 10 give center 100 and radius 95.
        int center = getWidth() / 2;
        int radius = center - circleWeight / 2;

        if (progressModel == MODEL_HARD) {
            currentProgress = mprogress;
        }
        /*
         * 画最外层的大圆环
		 */
        mPaint.setStrokeWidth(circleWeight);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); // 用于定义的圆弧的形状和大小的界限
        mPaint.setColor(secondColor); // 设置圆环的颜色
        canvas.drawCircle(center, center, radius, mPaint); // 画出圆环

		/*
         * 画进度
		 */
        mPaint.setColor(firstColor); // 设置进度的颜色
        // Steps toward the target and clamps on overshoot. From 0 to 180 at 0.7 per frame takes
        // 258 frames, and the last one is clamped to 180.
        if (progressModel == MODEL_SMOTH) {
            // 平滑进度
            float tempSpeed = 0.7f;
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

        // The shared paint is switched to fill for the text and back to stroke before the arc;
        // otherwise the arc would be drawn as a filled shape.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);

        mPaint.getTextBounds(getProgress() + "%", 0, (getProgress() + "%").length(),
                mBound);
        // The text is centered by half its measured width, with the baseline half its height below
        // center.
        canvas.drawText(getProgress() + "%", center - mBound.width() / 2, center
                + mBound.height() / 2, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        // -90 degrees is 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, currentProgress, false, mPaint); // 根据progress画圆弧


        // onProgressFinish is called on every draw while the label reads "100", not just once.
        if (listener != null) {
            listener.onProgressUpdate(getProgress());
            if (getProgress().equals("100")) {
                listener.onProgressFinish();
            }
        }

        // Schedules the next frame until the drawn angle reaches the target; this is what drives
        // the smooth animation.
        if (currentProgress != mprogress) {
            invalidate();
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // Without an exact size, each dimension asks for 72dp plus padding.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = getPaddingLeft() + defultWidth + getPaddingRight();
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = getPaddingTop() + defultWidth + getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 回调接口
     *
     */
    public interface OnProgressChangeListener {
        public void onProgressUpdate(String progress);

        public void onProgressFinish();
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

}
