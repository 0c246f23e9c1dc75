/*
 * Wires ActivityBarcodeScanner's ButterKnife fields and click handlers to the inflated layout, and
 * undoes that in unbind. The constructor looks up each view by id in source, stores it in the
 * activity's package-visible fields, and keeps the three clickable views so unbind can detach
 * their listeners. findRequiredView and findRequiredViewAsType throw an exception naming the field
 * or method when an id is missing from the layout. unbind may run only once; a second call throws
 * because target was already cleared.
 */
package com.velvafen.mobile.android.activity.barcode.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityBarcodeScanner_ViewBinding implements Unbinder {

    private ActivityBarcodeScanner target;

    private View continueScanView;
    private View enterQrView;
    private View flashLightView;

    @UiThread
    public ActivityBarcodeScanner_ViewBinding(final ActivityBarcodeScanner target, View source) {
        this.target = target;

        View view;

        // The continue-scan container is both a bound field and the click target for goJdPackages,
        // so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.ll_jd_continue_scan, "field 'vContinueScan' and method 'goJdPackages'");
        target.vContinueScan = view;
        continueScanView = view;
        view.setOnClickListener(new ContinueScanClickListener(this, target));

        target.tvContinueScanCount = Utils.findRequiredViewAsType(source, R.id.tv_jd_scan_count, "field 'tvContinueScanCount'", TextView.class);
        target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
        target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
        target.tvPackageListText = Utils.findRequiredViewAsType(source, R.id.tv_package_list_text, "field 'tvPackageListText'", TextView.class);

        // This view and the flashlight view below have no field in the activity; they are kept
        // here only so unbind can remove their click listeners.
        view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
        enterQrView = view;
        view.setOnClickListener(new EnterQrClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
        flashLightView = view;
        view.setOnClickListener(new FlashLightClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityBarcodeScanner target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeated unbind hits the exception above instead of touching
        // views already set to null.
        this.target = null;

        target.vContinueScan = null;
        target.tvContinueScanCount = null;
        target.tvFlashLight = null;
        target.ivFlashLight = null;
        target.tvPackageListText = null;

        continueScanView.setOnClickListener(null);
        continueScanView = null;
        enterQrView.setOnClickListener(null);
        enterQrView = null;
        flashLightView.setOnClickListener(null);
        flashLightView = null;
    }
}
