/*
 * Connects a TimeProtectBottomSheetDialog footer holder to the footer views it was inflated with.
 * The constructor finds the confirm and warning text views by id, stores them on the holder and
 * sends debounced confirm clicks to the holder's close method. unbind undoes all of this and may
 * run only once per binding.
 */
package com.velvafen.mobile.delivery.order.operation.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding implements Unbinder {
    public TimeProtectBottomSheetDialog.FooterViewHolder target;
    public View confirmView;

    public TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding(final TimeProtectBottomSheetDialog.FooterViewHolder target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when source lacks this id, so a footer layout without the
        // confirm view fails at bind time rather than on the first click.
        view = Utils.findRequiredView(source, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm' and method 'close'");
        target.tvTimeProtectConfirm = Utils.castView(view, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm'", TextView.class);
        // Kept here so unbind can still detach the click listener after the holder's field has
        // been set to null.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
        target.tvTimeProtectWarning = Utils.findRequiredViewAsType(source, R.id.tv_time_protect_warning, "field 'tvTimeProtectWarning'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeProtectBottomSheetDialog.FooterViewHolder target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeProtectConfirm = null;
        target.tvTimeProtectWarning = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
