/*
 * Draws one line of text that cross-fades between two colors. The text is painted twice at the
 * same spot: first in defultColor with alpha 255 - a, then in targetColor with alpha a, where a
 * comes from mAlpha in the range 0-1. animationTextAlpha animates mAlpha over 500ms. The setters
 * redraw from any thread through invalidateView, and mAlpha is carried through instance-state
 * restoration.
 */
package com.velvafen.mobile.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.velvafen.mobile.android.R;

public class ColorChangeTextView extends View {
    private static final String INSTANCE_STATE = "instance_state";
    private static final String STATE_ALPHA = "state_alpha";
    private int targetColor = Color.parseColor("#FF9E21");
    private int defultColor = Color.parseColor("#0078EF");
    private float mAlpha = 0F;
    private String mText = "";
    /**
     * The default is 12sp in pixels, used when the attribute is absent.
     */
    private int mTextSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

    private Paint mTextPaint;
    private Rect mTextBound = new Rect();

    public ColorChangeTextView(Context context) {
        this(context, null);
    }

    public ColorChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ColorChangeView);
        // Only attributes actually set are visited, and they are matched by styleable index: 3
        // default color, 2 target color, 5 text, 6 text size.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 3:
                    defultColor = ta.getColor(attr, Color.parseColor("#0078EF"));
                    break;
                case 2:
                    targetColor = ta.getColor(attr, Color.parseColor("#FF9E21"));
                    break;
                case 5:
                    mText = ta.getString(attr);
                    break;
                case 6:
                    mTextSize = (int) ta.getDimension(attr, TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 12, getResources()
                                    .getDisplayMetrics()));
                    break;
            }
        }
        ta.recycle();

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(defultColor);
        mTextPaint.setAntiAlias(true);
        // These bounds are used for centering; onMeasure measures them again so that later text or
        // size changes are picked up.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever super sets is replaced by setMeasuredDimension below. In non-exact modes the
        // size is the text bounds plus padding: bounds of 40x12 with 4px padding all round give
        // 48x20.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        int width, height;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = getPaddingLeft() + mTextBound.width() + getPaddingRight();
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = getPaddingTop() + mTextBound.height() + getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ceil splits 255 between the two passes. mAlpha 0.5 gives 128 for the target and 127 for
        // the source, so the sum stays 255.
        int targetAlpha = (int) Math.ceil(255F * mAlpha);
        drawSourceText(canvas, targetAlpha);
        drawTargetText(canvas, targetAlpha);
    }

    /**
     * 绘制蓝色部分的字体
     */
    private void drawSourceText(Canvas canvas, int alpha) {

        // The text size is set only here, so the target pass must run after this one to share it.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(defultColor);
        mTextPaint.setAlpha(255 - alpha);

        // The baseline is half the height plus half the bounds height minus bounds.bottom, which
        // centers the glyph box vertically whatever its descent.
        canvas.drawText(mText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2 - mTextBound.bottom, mTextPaint);
    }

    private void drawTargetText(Canvas canvas, int alpha) {

        mTextPaint.setColor(targetColor);
        mTextPaint.setAlpha(alpha);
        canvas.drawText(mText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2 - mTextBound.bottom, mTextPaint);
    }

    /**
     * 0 shows only the default color, and 1 shows only the target color.
     */
    public void setTextAlpha(float alpha) {
        this.mAlpha = alpha;
        invalidateView();
    }

    public float getTextAlpha() {
        return mAlpha;
    }

    public int getDefultColor() {
        return defultColor;
    }

    public void setDefultColor(int defultColor) {
        this.defultColor = defultColor;
        invalidateView();
    }

    public int getTargetColor() {
        return targetColor;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        invalidateView();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
        // The bounds depend on the text, so a layout pass re-measures them before they are used
        // for centering.
        requestLayout();
        invalidateView();
    }

    public void animationTextAlpha(float start, float end) {
        // Each animated value goes through setTextAlpha, so the view redraws on every frame of the
        // 500ms ease-in-out run.
        ValueAnimator anim = ValueAnimator.ofFloat(start, end).setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                setTextAlpha(cVal);
            }
        });
        anim.start();
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * The new size is applied to the paint here and a layout is requested, so the bounds are
     * re-measured in onMeasure.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
        requestLayout();
        invalidateView();
    }

    private void invalidateView() {
        // invalidate() must be called on the UI thread; from other threads, postInvalidate()
        // queues the redraw instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Superclass state is nested under its own key so that restore can hand it back unchanged;
        // only mAlpha is saved beside it.
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putFloat(STATE_ALPHA, mAlpha);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mAlpha = bundle.getFloat(STATE_ALPHA);
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
        } else {
            // A state that is not a Bundle is passed straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }
}
