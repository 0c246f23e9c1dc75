/*
 * Binds the scanner activity's views. It looks up each required view by id, stores it in the
 * matching field of the activity, and attaches click listeners that call goJdPackages, goToInput
 * and clickFlashLight. The views that get listeners are also kept here, so that unbind can detach
 * the listeners and clear every field it set on the activity.
 */
package com.velvafen.mobile.android.common.barcode.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityBarcodeScanner_ViewBinding implements Unbinder {
    private ActivityBarcodeScanner target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View viewJdContinueScan;

    private View viewEnterQr;

    private View viewFlashlight;

    @UiThread
    public ActivityBarcodeScanner_ViewBinding(final ActivityBarcodeScanner target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout, and uses the description string in the
        // error message.
        view = Utils.findRequiredView(source, R.id.ll_jd_continue_scan, "field 'vContinueScan' and method 'goJdPackages'");
        target.vContinueScan = view;
        viewJdContinueScan = view;
        // Debouncing listener, so rapid repeat taps do not fire the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goJdPackages();
            }
        });
        target.tvContinueScanCount = Utils.findRequiredViewAsType(source, R.id.tv_jd_scan_count, "field 'tvContinueScanCount'", TextView.class);
        target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
        target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
        target.tvPackageListText = Utils.findRequiredViewAsType(source, R.id.tv_package_list_text, "field 'tvPackageListText'", TextView.class);
        // This view gets only a click handler and no activity field.
        view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
        viewEnterQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToInput();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
        viewFlashlight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFlashLight();
            }
        });
    }

    /**
     * Works only once: a second call finds target null and throws. It nulls the activity's view
     * fields and removes each listener, so nothing here keeps the activity alive.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivityBarcodeScanner target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vContinueScan = null;
        target.tvContinueScanCount = null;
        target.tvFlashLight = null;
        target.ivFlashLight = null;
        target.tvPackageListText = null;

        viewJdContinueScan.setOnClickListener(null);
        viewJdContinueScan = null;
        viewEnterQr.setOnClickListener(null);
        viewEnterQr = null;
        viewFlashlight.setOnClickListener(null);
        viewFlashlight = null;
    }
}
