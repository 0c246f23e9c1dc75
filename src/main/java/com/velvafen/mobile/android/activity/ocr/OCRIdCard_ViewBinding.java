package com.velvafen.mobile.android.activity.ocr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;

/**
 * Written by hand from OCRIdCard$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: the scan view.
 */
public class OCRIdCard_ViewBinding implements Unbinder {
    private OCRIdCard target;

    public OCRIdCard_ViewBinding(OCRIdCard target, View source) {
        this.target = target;
        target.ocrView = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'ocrView'", OCRView.class);
    }

    @Override
    public void unbind() {
        OCRIdCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ocrView = null;
    }
}
