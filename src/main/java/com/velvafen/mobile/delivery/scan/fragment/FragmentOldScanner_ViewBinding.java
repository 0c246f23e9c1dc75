/*
 * Assigns the fragment's scanner view from the inflated layout and nulls it again on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.velvafen.mobile.delivery.scan.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scan.barcodescanner.CompoundBarcodeView;

public class FragmentOldScanner_ViewBinding implements Unbinder {
    private FragmentOldScanner target;

    public FragmentOldScanner_ViewBinding(FragmentOldScanner target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view there is not a CompoundBarcodeView.
        target.compoundBarcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'compoundBarcodeView'", CompoundBarcodeView.class);
    }

    @Override
    public void unbind() {
        FragmentOldScanner target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.compoundBarcodeView = null;
    }
}
