/*
 * Binds the barcode field to codeEt and routes submit-button clicks to onSubmit; unbind clears
 * both once and throws if it is called a second time.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityManualEnterBarcode_ViewBinding implements Unbinder {
    private ActivityManualEnterBarcode target;
    private View submitBtnView;

    @UiThread
    public ActivityManualEnterBarcode_ViewBinding(final ActivityManualEnterBarcode target, View source) {
        this.target = target;
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.qr_code_input_et, "field 'codeEt'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmit'");
        this.submitBtnView = view;
        // The debounced listener lets a quick double tap submit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityManualEnterBarcode target = this.target;
        // Clearing the field and the listener stops the button from calling into the activity
        // after unbind.
        if (target != null) {
            this.target = null;
            target.codeEt = null;
            this.submitBtnView.setOnClickListener(null);
            this.submitBtnView = null;
            return;
        }
        // A second unbind finds the target already null and throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
