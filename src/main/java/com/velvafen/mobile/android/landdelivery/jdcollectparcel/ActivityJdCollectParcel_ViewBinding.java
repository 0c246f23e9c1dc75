/*
 * Connects the scan button of ActivityJdCollectParcel to its clickContinueScan handler, on top of
 * the bindings made by the base package-list binding. The constructor looks up the view and sets a
 * debouncing click listener. unbind clears that listener and the held references, then lets the
 * base class release its own bindings.
 */
package com.velvafen.mobile.android.landdelivery.jdcollectparcel;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity_ViewBinding;

public class ActivityJdCollectParcel_ViewBinding extends BasePackageListActivity_ViewBinding {
    private ActivityJdCollectParcel target;
    private View scanView;

    @UiThread
    public ActivityJdCollectParcel_ViewBinding(final ActivityJdCollectParcel target, View source) {
        super(target, source);

        this.target = target;

        // The view is required; the string names the bound method for the error raised when the
        // layout lacks it.
        View view = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
        this.scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContinueScan();
            }
        });

    }

    @Override
    public void unbind() {
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        scanView.setOnClickListener(null);
        scanView = null;

        super.unbind();
    }
}
