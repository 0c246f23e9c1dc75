/*
 * Wires the continue-scanning view to clickContinueScan when the screen is bound and detaches it
 * on unbind, on top of what the base binding does.
 */
package com.velvafen.mobile.delivery.samecity.carloaddelivery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity_ViewBinding;

public class ActivityCarloadLuggage_ViewBinding extends BasePackageListActivity_ViewBinding {

    private ActivityCarloadLuggage boundActivity;

    private View scanView;

    public ActivityCarloadLuggage_ViewBinding(ActivityCarloadLuggage target, View source) {
        super(target, source);
        boundActivity = target;

        // findRequiredView fails if the layout lacks this view. The debouncing listener drops
        // rapid repeat clicks, so back is not triggered twice.
        scanView = Utils.findRequiredView(source, R.id.tv_package_list_scan, "method 'clickContinueScan'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContinueScan();
            }
        });

    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears the bound screen.
        if (boundActivity == null) throw new IllegalStateException("Bindings already cleared.");
        boundActivity = null;

        // The listener is removed before the base class unbinds its own views.
        scanView.setOnClickListener(null);
        scanView = null;

        super.unbind();
    }

}
