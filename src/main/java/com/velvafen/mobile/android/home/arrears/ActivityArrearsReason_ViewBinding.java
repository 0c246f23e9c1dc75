/*
 * Binds ActivityArrearsReason's views the Butter Knife way: the constructor finds the amount text
 * and reason list in source, stores them in the target's fields, and wires the pay button to
 * onClickBtnPayDeduct. unbind clears those fields and the listener, and may run only once.
 */
package com.velvafen.mobile.android.home.arrears;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArrearsReason_ViewBinding implements Unbinder {
    private ActivityArrearsReason target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View btnPayDeductView;

    @UiThread
    public ActivityArrearsReason_ViewBinding(final ActivityArrearsReason target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view throws here, and the message names the field.
        target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
        target.rcvArrearsReason =
                Utils.findRequiredViewAsType(source, R.id.rcv_arrears_reason, "field 'rcvArrearsReason'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnPayDeduct, "method 'onClickBtnPayDeduct'");
        btnPayDeductView = view;
        // The debouncing listener drops taps repeated in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnPayDeduct();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityArrearsReason target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAmount = null;
        target.rcvArrearsReason = null;

        btnPayDeductView.setOnClickListener(null);
        btnPayDeductView = null;
    }
}
