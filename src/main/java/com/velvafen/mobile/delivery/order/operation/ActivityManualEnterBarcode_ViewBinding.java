/*
 * Binds the manual barcode screen's views. The constructor puts the input field into codeEt,
 * routes debounced clicks on submit_btn to onSubmit, and keeps that view so unbind can detach its
 * listener. unbind works once: it clears the target's field and the listener, and a second call
 * throws IllegalStateException.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityManualEnterBarcode_ViewBinding implements Unbinder {
    public ActivityManualEnterBarcode target;

    public View submitView;

    public ActivityManualEnterBarcode_ViewBinding(final ActivityManualEnterBarcode target, View source) {
        this.target = target;

        View view;
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.qr_code_input_et, "field 'codeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityManualEnterBarcode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEt = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
