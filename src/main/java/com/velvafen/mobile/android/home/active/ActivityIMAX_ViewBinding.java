/*
 * Wires ActivityIMAX to its inflated layout by putting the image view into the activity's ivImax
 * field and sending taps on the close view to close(). unbind reverses this once, clearing the
 * field and the listener.
 */
package com.velvafen.mobile.android.home.active;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIMAX_ViewBinding implements Unbinder {
    private ActivityIMAX target;
    private View viewClose;

    @UiThread
    public ActivityIMAX_ViewBinding(ActivityIMAX target, View source) {
        this.target = target;
        target.ivImax = Utils.findRequiredViewAsType(source, R.id.iv_imax, "field 'ivImax'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_close_imax, "method 'close'");
        this.viewClose = view;
        // The debouncing listener ignores taps that come in right after an earlier one, so close()
        // does not run twice on a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIMAX target = this.target;
        if (target == null) {
            // A second unbind is treated as a misuse and throws rather than silently doing
            // nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivImax = null;
            // Removing the listener drops the close view's reference to the activity, which stops
            // it being kept in memory after unbinding.
            this.viewClose.setOnClickListener(null);
            this.viewClose = null;
        }
    }
}
