/*
 * Extends the base view bindings by attaching the view with id tv_package_list_scan to the
 * activity's clickContinueScan through ContinueScanClickListener. unbind detaches that listener,
 * drops both references and then lets the base class clear its own bindings.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity_ViewBinding;

public class ActivityCarloadLuggage_ViewBinding extends BasePackageListActivity_ViewBinding {
    private ActivityCarloadLuggage target;

    private View continueScanView;

    @UiThread
    public ActivityCarloadLuggage_ViewBinding(final ActivityCarloadLuggage target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted description appears
        // in that error.
        view = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
        continueScanView = view;
        view.setOnClickListener(new ContinueScanClickListener(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target has already been set to null. The listener is
        // cleared before the base class unbinds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        continueScanView.setOnClickListener(null);
        continueScanView = null;

        super.unbind();
    }
}
