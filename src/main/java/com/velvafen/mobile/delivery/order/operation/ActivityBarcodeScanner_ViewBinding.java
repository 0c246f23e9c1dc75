/*
 * Binds ActivityBarcodeScanner's views from a source view tree and wires three clickable areas to
 * the activity's methods, and unbind undoes all of it. The constructor looks up each view by
 * resource id and assigns it to a field on the activity. It keeps its own references to the three
 * clickable views so that unbind can clear their listeners later. unbind may run only once,
 * because it nulls target, which is what the guard checks.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityBarcodeScanner_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets this to null, and that null is the sign
   * that bindings are already cleared.
   */
  private ActivityBarcodeScanner target;

  /**
   * Kept here, apart from the activity's fields, so unbind can still reach each clickable view to
   * remove its listener.
   */
  private View viewContinueScan;

  private View viewEnterQr;

  private View viewFlashLight;

  @UiThread
  public ActivityBarcodeScanner_ViewBinding(final ActivityBarcodeScanner target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description names the field
    // and method that needed the view, so the error message points at them.
    view = Utils.findRequiredView(source, R.id.ll_jd_continue_scan, "field 'vContinueScan' and method 'goJdPackages'");
    target.vContinueScan = view;
    viewContinueScan = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after handling
    // one, so a quick double tap calls goJdPackages once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goJdPackages();
      }
    });
    // Typed lookups also fail if the view found under the id is not of the given class.
    target.tvContinueScanCount = Utils.findRequiredViewAsType(source, R.id.tv_jd_scan_count, "field 'tvContinueScanCount'", TextView.class);
    target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
    target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
    target.tvPackageListText = Utils.findRequiredViewAsType(source, R.id.tv_package_list_text, "field 'tvPackageListText'", TextView.class);
    target.llFetchBOrderCount = Utils.findRequiredViewAsType(source, R.id.ll_fetch_b_order_count, "field 'llFetchBOrderCount'", LinearLayout.class);
    target.llFetchBOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.ll_fetch_b_order_package_count, "field 'llFetchBOrderPackageCount'", LinearLayout.class);
    target.tvFetchBOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_fetch_b_order_count, "field 'tvFetchBOrderCount'", TextView.class);
    target.tvFetchBOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_fetch_b_order_package_count, "field 'tvFetchBOrderPackageCount'", TextView.class);
    // ll_enter_qr and ll_flashlight are only click targets; no activity field holds them, so this
    // object's references are the only ones that unbind can clear.
    view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
    viewEnterQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
    viewFlashLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashLight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBarcodeScanner target = this.target;
    // A second unbind fails here instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContinueScan = null;
    target.tvContinueScanCount = null;
    target.tvFlashLight = null;
    target.ivFlashLight = null;
    target.tvPackageListText = null;
    target.llFetchBOrderCount = null;
    target.llFetchBOrderPackageCount = null;
    target.tvFetchBOrderCount = null;
    target.tvFetchBOrderPackageCount = null;

    // Removing the listeners drops the anonymous listeners' hold on target, so the views no longer
    // keep the activity reachable.
    viewContinueScan.setOnClickListener(null);
    viewContinueScan = null;
    viewEnterQr.setOnClickListener(null);
    viewEnterQr = null;
    viewFlashLight.setOnClickListener(null);
    viewFlashLight = null;
  }
}
