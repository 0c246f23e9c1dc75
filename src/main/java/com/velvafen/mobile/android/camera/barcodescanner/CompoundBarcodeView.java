/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * BarcodeViewContainer, so the view works from code or XML, with or without a style attribute.
 */
package com.velvafen.mobile.android.camera.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

public class CompoundBarcodeView extends BarcodeViewContainer {
    /**
     * Instantiates a new compound barcode view.
     */
    public CompoundBarcodeView(Context context) {
        super(context);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
