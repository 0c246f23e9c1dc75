/*
 * A horizontal progress bar that draws its own track with the whole-number percentage placed at
 * the progress point: a reached line to the left of the text and an unreached line to its right.
 * onMeasure records contentWidth, the width minus horizontal padding, which onDraw uses to place
 * everything. Colours, sizes, the gap around the text and text visibility come from XML
 * attributes, falling back to the field defaults.
 */
package com.pelbeza.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velvafen.mobile.common.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {

    /**
     * These initializers run after the superclass constructor, so getResources is already
     * available to the unit conversions.
     */
    public int textSize = spToPx(10); // sp
    public int textColor = 0xfffc00d1;

    public int textOffset = dpToPx(10); // dp

    public int reachedBarHeight = dpToPx(2); // dp
    public int reachedColor = 0xfffc00d1;
    public int unreachedColor = 0xffd3d6da;
    public int unreachedBarHeight = dpToPx(2); // dp

    public Paint paint = new Paint();
    /**
     * Zero until the first measure pass.
     */
    public int contentWidth;

    public boolean textVisible = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * Both conversions truncate toward zero when cast to int.
     */
    public final int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources()
                .getDisplayMetrics());
    }

    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalProgressBarWithNumber);

        textColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

        // Defaults to the text colour as already resolved above, not to the field's own initial
        // value.
        reachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = ta.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xffd3d6da);
        reachedBarHeight = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height,
                reachedBarHeight);
        unreachedBarHeight = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height,
                unreachedBarHeight);
        textOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textOffset);

        // Any non-zero value hides the percentage text; 0 or an absent attribute keeps it.
        int textVisible = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0);
        if (textVisible != 0) {
            this.textVisible = false;
        }

        ta.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding edge and vertical centre, so both lines are drawn
        // at y = 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (contentWidth * radio);
        // Integer division truncates: progress 2 of max 3 shows "66%".
        String text = (getProgress() * 100 / getMax()) + "%";

        float textWidth = paint.measureText(text);

        // ascent is negative, so this is half the signed text height; drawing at -textHeight
        // centres the glyphs on the line.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // Example: contentWidth 200, text 24 px wide, progress 95 of 100 gives x = 190, which
        // would overflow, so the text is pinned at 176 and no unreached line is drawn.
        if (progressPosX + textWidth > contentWidth) {
            progressPosX = contentWidth - textWidth;
            noNeedBg = true;
        }
        // textOffset / 2 is integer division. With progress 50 of 100, offset 20 and text 24 px
        // wide, the reached line spans 0 to 90 and the unreached line spans 134 to 200.
        float endX = progressPosX - textOffset / 2;
        if (endX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }
        if ( textVisible ) {
            paint.setColor(textColor);
            canvas.drawText(text, progressPosX, -textHeight, paint);
        }
        if (!noNeedBg) {
            float start = progressPosX + textOffset / 2 + textWidth;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec in every mode; only height is computed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        // EXACTLY returns the spec size unchanged.
        if (mode == MeasureSpec.EXACTLY) {
        } else {
            float textHeight = (paint.descent() - paint.ascent());
            // Tallest of the two bar heights and the text height, plus vertical padding; AT_MOST
            // then caps this at the spec size.
            int result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(
                    reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (mode == MeasureSpec.AT_MOST) {
                value = Math.min(result, value);
            } else {
                value = result;
            }
        }
        return value;
    }

}
