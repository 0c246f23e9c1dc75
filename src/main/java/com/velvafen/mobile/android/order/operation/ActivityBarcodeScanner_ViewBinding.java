/*
 * Butter Knife style binding for ActivityBarcodeScanner. The constructor looks up the five
 * annotated views under the given root, stores them in the activity's fields, and wires the three
 * clickable layouts to goJdPackages, goToInput and clickFlashLight. unbind reverses all of it
 * exactly once, nulling the activity's fields and removing the listeners so the views stop
 * referring to the activity.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityBarcodeScanner_ViewBinding implements Unbinder {
    private ActivityBarcodeScanner target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View continueScanView;
    private View enterQrView;
    private View flashLightView;

    @UiThread
    public ActivityBarcodeScanner_ViewBinding(final ActivityBarcodeScanner target,
                                              View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_jd_continue_scan,
                "field 'vContinueScan' and method 'goJdPackages'");
        // The continue-scan layout serves as both the vContinueScan field and the goJdPackages
        // button.
        target.vContinueScan = view;
        this.continueScanView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on one it has already
        // passed on, so a quick double tap starts only one navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goJdPackages();
            }
        });
        target.tvContinueScanCount =
                Utils.findRequiredViewAsType(source, R.id.tv_jd_scan_count, "field 'tvContinueScanCount'", TextView.class);
        target.tvFlashLight =
                Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
        target.ivFlashLight =
                Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
        target.tvPackageListText =
                Utils.findRequiredViewAsType(source, R.id.tv_package_list_text, "field 'tvPackageListText'",
                        TextView.class);
        // The enter-QR layout has no field, only the goToInput click.
        view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
        this.enterQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToInput();
            }
        });
        view =
                Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
        this.flashLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFlashLight();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityBarcodeScanner target = this.target;
        // Calling unbind a second time throws instead of passing silently, because target is
        // cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vContinueScan = null;
        target.tvContinueScanCount = null;
        target.tvFlashLight = null;
        target.ivFlashLight = null;
        target.tvPackageListText = null;

        // Removing the listeners drops the anonymous handlers' hold on the activity through
        // target.
        this.continueScanView.setOnClickListener(null);
        this.continueScanView = null;
        this.enterQrView.setOnClickListener(null);
        this.enterQrView = null;
        this.flashLightView.setOnClickListener(null);
        this.flashLightView = null;
    }
}
