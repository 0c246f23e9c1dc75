package com.velvafen.module.scanner.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera preview that decodes barcodes (zxing-android-embedded's BarcodeView); the scanner
 * switches its torch through setTorch.
 */
public class BarcodeView extends com.journeyapps.barcodescanner.BarcodeView {

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
