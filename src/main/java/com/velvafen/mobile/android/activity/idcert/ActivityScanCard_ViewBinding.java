/*
 * Binds the single OCRView of ActivityScanCard into its ocrView field and clears it on unbind.
 * Unlike the ID certification binding, it wires no click handlers, so unbind has no listeners to
 * remove.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;

public class ActivityScanCard_ViewBinding implements Unbinder {
    private ActivityScanCard target;

    @UiThread
    public ActivityScanCard_ViewBinding(ActivityScanCard target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityScanCard_ViewBinding(ActivityScanCard target, View source) {
        this.target = target;

        target.ocrView = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'ocrView'", OCRView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityScanCard target = this.target;
        // target is cleared by the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ocrView = null;
    }
}
