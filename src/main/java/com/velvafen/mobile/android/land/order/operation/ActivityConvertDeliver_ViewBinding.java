/*
 * Connects ActivityConvertDeliver's station list and confirm button to the inflated layout, and
 * routes button clicks to confirmConvert. Missing views fail fast with the field or method
 * description given in each lookup. unbind nulls the target's fields, detaches the click listener
 * and drops the kept button reference. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityConvertDeliver_ViewBinding implements Unbinder {
    private ActivityConvertDeliver target;

    /**
     * The button is kept here so unbind can remove its click listener after the target's own field
     * has been cleared.
     */
    private View confirmButtonView;

    @UiThread
    public ActivityConvertDeliver_ViewBinding(final ActivityConvertDeliver target, View source) {
        this.target = target;

        target.rvConvenienceStation = Utils.findRequiredViewAsType(source, R.id.rv_convenience_station, "field 'rvConvenienceStation'", RecyclerView.class);

        // The description names both the field and the method, because the same view is needed for
        // the field binding and the click handler.
        View confirmButton = Utils.findRequiredView(source, R.id.btn_confirm_convert, "field 'btnConfirmConvert' and method 'confirmConvert'");
        target.btnConfirmConvert = Utils.castView(confirmButton, R.id.btn_confirm_convert, "field 'btnConfirmConvert'", Button.class);
        confirmButtonView = confirmButton;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not open two confirmation sheets.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmConvert();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityConvertDeliver target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvConvenienceStation = null;
        target.btnConfirmConvert = null;

        // Removing the listener breaks the link from the view back to the activity's
        // confirmConvert.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
