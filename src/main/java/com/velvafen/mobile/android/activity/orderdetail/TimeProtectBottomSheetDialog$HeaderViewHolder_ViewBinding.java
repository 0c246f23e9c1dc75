/*
 * Binds the header holder's close view from a source view and forwards debounced clicks on it to
 * the holder's close method. unbind nulls the field, detaches the listener and throws if it is
 * called twice.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding implements Unbinder {
    private TimeProtectBottomSheetDialog.HeaderViewHolder target;

    private View closeView;

    @UiThread
    public TimeProtectBottomSheetDialog$HeaderViewHolder_ViewBinding(final TimeProtectBottomSheetDialog.HeaderViewHolder target, View source) {
        this.target = target;

        View view;
        // flClose is declared as a plain View, so no castView step is needed, unlike the footer's
        // TextView.
        view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'close'");
        target.flClose = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeProtectBottomSheetDialog.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flClose = null;

        // Removing the listener drops the anonymous listener's reference to the holder, which the
        // view would otherwise keep.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
