package com.velvafen.mobile.android.activity.idcert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The scan screen's mNewIndicatorView click (bound by ActivityIDCardScan_ViewBinding): focuses the camera and counts the tap.
 */
class IDCardScanNewIndicatorClickListener extends DebouncingOnClickListener {
    private final ActivityIDCardScan_ViewBinding binding;
    private final ActivityIDCardScan target;

    IDCardScanNewIndicatorClickListener(ActivityIDCardScan_ViewBinding binding, ActivityIDCardScan target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onBgClick();
    }
}
