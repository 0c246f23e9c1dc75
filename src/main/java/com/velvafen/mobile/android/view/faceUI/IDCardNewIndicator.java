package com.velvafen.mobile.android.view.faceUI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ID-card scan's frame for the landscape scan: the same card-shaped box as IDCardIndicator, shown when the
 * screen scans lying down.
 */
public class IDCardNewIndicator extends IDCardIndicator {

    public IDCardNewIndicator(Context context) {
        super(context);
    }

    public IDCardNewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDCardNewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
