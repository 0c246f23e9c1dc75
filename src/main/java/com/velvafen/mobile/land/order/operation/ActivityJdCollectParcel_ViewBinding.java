/*
 * Binds ActivityJdCollectParcel's views on top of the base list binding by finding the scan button
 * and sending its debounced clicks to clickContinueScan. unbind clears the listener and
 * references, then lets the base binding unbind, and a second call throws.
 */
package com.velvafen.mobile.land.order.operation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity_ViewBinding;
import com.velvafen.mobile.land.R;

public class ActivityJdCollectParcel_ViewBinding extends BasePackageListActivity_ViewBinding {
    private ActivityJdCollectParcel activity;
    private View scanButton;

    public ActivityJdCollectParcel_ViewBinding(final ActivityJdCollectParcel activity, View source) {
        super(activity, source);
        this.activity = activity;

        // findRequiredView throws if the layout lacks the scan button. The quoted text names the
        // method in that error.
        scanButton = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
        // The debouncing listener drops taps that follow too quickly, so clickContinueScan does
        // not run twice from one double tap.
        scanButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickContinueScan();
            }
        });
    }

    @Override
    public void unbind() {
        // activity is nulled on the first unbind, so this detects a repeated unbind.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        scanButton.setOnClickListener(null);
        scanButton = null;
        // The base binding is unbound last, after this class has released its own view.
        super.unbind();
    }
}
