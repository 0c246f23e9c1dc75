/*
 * Text view that, after each layout change, shifts itself right by half its measured width;
 * drawing is left to the base class.
 */
package com.jd.aips.verify.idcard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OCRRotateTextView extends AppCompatTextView {
    public OCRRotateTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            int width = getMeasuredWidth();
            if (width > 0) {
                // For example a measured width of 200 moves the view 100 px right of its laid-out
                // position.
                setTranslationX(width / 2f);
            }
        }
    }
}
