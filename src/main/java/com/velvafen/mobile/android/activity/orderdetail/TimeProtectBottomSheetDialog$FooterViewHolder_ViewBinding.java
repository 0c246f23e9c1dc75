/*
 * Binds the footer holder's confirm and warning TextViews from a source view, and sends debounced
 * clicks on the confirm view to the holder's close method. The constructor sets the two holder
 * fields and the listener. unbind clears them and detaches the listener. A second unbind throws,
 * because the target reference is nulled on the first call.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding implements Unbinder {
    private TimeProtectBottomSheetDialog.FooterViewHolder target;

    private View confirmView;

    @UiThread
    public TimeProtectBottomSheetDialog$FooterViewHolder_ViewBinding(final TimeProtectBottomSheetDialog.FooterViewHolder target, View source) {
        this.target = target;

        View view;
        // One view lookup serves both the field and the click handler. It is cast for the field
        // and kept in confirmView so unbind can detach the listener. findRequiredView throws if
        // the id is absent from the source.
        view = Utils.findRequiredView(source, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm' and method 'close'");
        target.tvTimeProtectConfirm = Utils.castView(view, R.id.tv_time_protect_confirm, "field 'tvTimeProtectConfirm'", TextView.class);
        confirmView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one
        // tap yields one close call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.tvTimeProtectWarning = Utils.findRequiredViewAsType(source, R.id.tv_time_protect_warning, "field 'tvTimeProtectWarning'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeProtectBottomSheetDialog.FooterViewHolder target = this.target;
        // A null target means unbind already ran. This reports the double call instead of failing
        // on the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeProtectConfirm = null;
        target.tvTimeProtectWarning = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
