/*
 * A BarcodeViewLayout exposing only the layout-inflation constructor and adding no behaviour.
 */
package com.velvafen.mobile.android.scan.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

public class CompoundBarcodeView extends BarcodeViewLayout {

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
