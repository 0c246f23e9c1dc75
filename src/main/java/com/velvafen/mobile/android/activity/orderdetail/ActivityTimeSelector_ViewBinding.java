/*
 * Connects ActivityTimeSelector to its layout. The constructor looks up the close button and both
 * lists by id, stores them in the activity's fields and sends close clicks to onCloseClick. unbind
 * undoes this and may run only once; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTimeSelector_ViewBinding implements Unbinder {

    private ActivityTimeSelector target;
    /**
     * Kept so that unbind can remove the click listener.
     */
    private View closeView;

    @UiThread
    public ActivityTimeSelector_ViewBinding(final ActivityTimeSelector target, View source) {
        this.target = target;

        // findRequiredView fails with the given description when the id is missing from source.
        View closeViewSrc = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onCloseClick'");
        target.flClose = Utils.castView(closeViewSrc, R.id.fl_close, "field 'flClose'", FrameLayout.class);
        this.closeView = closeViewSrc;
        closeViewSrc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClick();
            }
        });
        target.rvDayTime = Utils.findRequiredViewAsType(source, R.id.rv_day_time, "field 'rvDayTime'", RecyclerView.class);
        target.rvHourTime = Utils.findRequiredViewAsType(source, R.id.rv_hour_time, "field 'rvHourTime'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityTimeSelector target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flClose = null;
        target.rvDayTime = null;
        target.rvHourTime = null;

        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
