/*
 * Connects ActivityManualEnterBarcode to its layout. The constructor looks up the required input
 * field and stores it in codeEt. It also wires the submit button through
 * EnterBarcodeSubmitClickListener to onSubmit. unbind reverses each of these steps.
 */
package com.velvafen.mobile.android.activity.barcode.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityManualEnterBarcode_ViewBinding implements Unbinder {
    private ActivityManualEnterBarcode target;

    private View submitView;

    @UiThread
    public ActivityManualEnterBarcode_ViewBinding(final ActivityManualEnterBarcode target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if the layout lacks the id, rather than leaving
        // codeEt null.
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.qr_code_input_et, "field 'codeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmit'");
        submitView = view;
        view.setOnClickListener(new EnterBarcodeSubmitClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityManualEnterBarcode target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEt = null;

        // The listener is removed so the button no longer holds the binding or the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
