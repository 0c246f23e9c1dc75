/*
 * Text view that draws its text rotated about its centre by a fixed angle and always measures as a
 * square, so the rotated text fits the same box. The angle comes from a layout attribute or from
 * setDegrees.
 */
package com.jd.aips.verify.idcard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jd.aips.verify.idcard.R;

@SuppressLint("AppCompatCustomView")
public class FsRotateTextView extends TextView {
    private static final int DEFAULT_DEGREES = 0;

    private int mDegrees;

    public FsRotateTextView(Context context) {
        super(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin past padding before rotating so the rotation pivot is the view's centre
        // in the shifted space.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.rotate(mDegrees, (float) (this.getWidth() / 2.0), (float) (this.getHeight() / 2.0));
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, making the view square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Does not invalidate, so the new angle shows only on the next redraw.
     */
    public void setDegrees(int degrees) {
        this.mDegrees = degrees;
    }

    public FsRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        // The degree attribute is read as a dimension in pixels, so a plain number is used as the
        // rotation in degrees.
        mDegrees = typedArray.getDimensionPixelSize(R.styleable.RotateTextView_degree, DEFAULT_DEGREES);
        typedArray.recycle();
    }
}
