/*
 * Sizes an ImageView so that one side follows the other. The ratio comes from a fixed
 * height-to-width value or, when none is set, from the drawable's intrinsic aspect.
 */
package com.velvafen.mobile.delivery.user.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AutoRatioImageview extends ImageView {
    private float ratio = -1; // ratio = h/w
    private int orientation = 0; // 0 宽度固定,高度已计算


    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A negative ratio means the drawable's intrinsic size decides the shape; with no
        // drawable, the normal ImageView measurement applies.
        if (ratio < 0) {
            if (getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int w = getDrawable().getIntrinsicWidth();
                int h = getDrawable().getIntrinsicHeight();
                // Orientation 0 keeps the spec width and derives the height: a 200×100 drawable in
                // a 300-wide spec measures 300×150, using integer division.
                if (orientation == 0)
                    setMeasuredDimension(width, (h * width) / w);
                else
                    setMeasuredDimension((w * height) / h, height);
            }
        } else {
            // With a ratio set, orientation 0 gives height = width × ratio, truncated: width 300
            // and ratio 0.5 give 150.
            if (orientation == 0)
                setMeasuredDimension(width, (int) (width * ratio));
            else
                setMeasuredDimension((int) (height / ratio), width);
        }
    }
}
