/*
 * Wires ActivityJdCollectParcel's scan button (tv_package_list_scan) to a
 * ContinueScanClickListener on top of the base class's bindings, and undoes that wiring in unbind.
 */
package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity_ViewBinding;

public class ActivityJdCollectParcel_ViewBinding
        extends BasePackageListActivity_ViewBinding {
    private ActivityJdCollectParcel target;
    private View scanView;

    @UiThread
    public ActivityJdCollectParcel_ViewBinding(ActivityJdCollectParcel target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
        scanView = view;
        view.setOnClickListener(new ContinueScanClickListener(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of clearing the base bindings twice.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listener is dropped before super.unbind, so the view no longer refers to this
        // binding.
        this.scanView.setOnClickListener(null);
        this.scanView = null;

        super.unbind();
    }
}
