/*
 * Binds a TimeProtectBottomSheetDialog header holder to its header view. The close container found
 * by id is stored on the holder, and debounced clicks on it call the holder's close method. unbind
 * clears both the field and the listener, and throws if called again.
 */
package com.velvafen.mobile.delivery.order.operation.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding implements Unbinder {
    public TimeProtectBottomSheetDialog.HeaderViewHolder target;
    public View closeView;

    public TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding(final TimeProtectBottomSheetDialog.HeaderViewHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'close'");
        target.flClose = view;
        // Held separately because unbind nulls the holder's field before it removes the listener.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        TimeProtectBottomSheetDialog.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flClose = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
