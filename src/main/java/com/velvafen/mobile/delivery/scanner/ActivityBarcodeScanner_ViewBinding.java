/*
 * Connects ActivityBarcodeScanner to its layout: the constructor finds each required view in
 * source, stores it in the activity's fields and attaches click listeners that call the activity's
 * handler methods. unbind reverses this by clearing the activity's view fields and the listeners.
 * The constructor must run before unbind, and unbind may run only once.
 */
package com.velvafen.mobile.delivery.scanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scanner.view.ScanResultTipView;

public class ActivityBarcodeScanner_ViewBinding implements Unbinder {
  public ActivityBarcodeScanner target;

  /**
   * These four fields keep the clickable views so unbind can detach their listeners. Only the
   * scan-code-gun view is also stored on the activity.
   */
  public View viewScanCodeGun;

  public View viewEnterQr;

  public View viewScanFile;

  public View viewFlashLight;

  public ActivityBarcodeScanner_ViewBinding(final ActivityBarcodeScanner target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each listener is attached before the next lookup
    // replaces the reference.
    View view;
    // Each lookup throws if the id is missing from source, and the quoted text names the field in
    // the error message. findRequiredViewAsType also checks the view's class.
    target.tvFlashLight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashLight'", TextView.class);
    target.ivFlashLight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashLight'", ImageView.class);
    target.tvTitleScan = Utils.findRequiredViewAsType(source, R.id.tv_title_scan, "field 'tvTitleScan'", TextView.class);
    target.llFetchBOrderCount = Utils.findRequiredViewAsType(source, R.id.ll_fetch_b_order_count, "field 'llFetchBOrderCount'", LinearLayout.class);
    target.llFetchBOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.ll_fetch_b_order_package_count, "field 'llFetchBOrderPackageCount'", LinearLayout.class);
    target.tvFetchBOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_fetch_b_order_count, "field 'tvFetchBOrderCount'", TextView.class);
    target.tvFetchBOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_fetch_b_order_package_count, "field 'tvFetchBOrderPackageCount'", TextView.class);
    target.scanResultTipView = Utils.findRequiredViewAsType(source, R.id.view_scan_result_tip, "field 'scanResultTipView'", ScanResultTipView.class);
    target.llFreightOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.ll_freight_order_package_count, "field 'llFreightOrderPackageCount'", LinearLayout.class);
    target.llFreightScanCount = Utils.findRequiredViewAsType(source, R.id.ll_freight_scan_count, "field 'llFreightScanCount'", LinearLayout.class);
    target.tvOrderPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_freight_order_package_count, "field 'tvOrderPackageCount'", TextView.class);
    target.tvEndDesc = Utils.findRequiredViewAsType(source, R.id.tv_end_desc, "field 'tvEndDesc'", TextView.class);
    // This view both fills a field and triggers a method, so it is found once and then cast, and
    // one reference serves both uses.
    view = Utils.findRequiredView(source, R.id.ll_scan_code_gun, "field 'llScanCodeGun' and method 'clickScanCodeInput'");
    target.llScanCodeGun = Utils.castView(view, R.id.ll_scan_code_gun, "field 'llScanCodeGun'", LinearLayout.class);
    viewScanCodeGun = view;
    // DebouncingOnClickListener passes a click to doClick only if another click has not just been
    // handled, so rapid repeated taps call clickScanCodeInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScanCodeInput();
      }
    });
    // The next three views only trigger methods, so the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.ll_enter_qr, "method 'goToInput'");
    viewEnterQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_file, "method 'goScanFile'");
    viewScanFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goScanFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'clickFlashLight'");
    viewFlashLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFlashLight();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBarcodeScanner target = this.target;
    // target is cleared just below, so a second call to unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlashLight = null;
    target.ivFlashLight = null;
    target.tvTitleScan = null;
    target.llFetchBOrderCount = null;
    target.llFetchBOrderPackageCount = null;
    target.tvFetchBOrderCount = null;
    target.tvFetchBOrderPackageCount = null;
    target.scanResultTipView = null;
    target.llFreightOrderPackageCount = null;
    target.llFreightScanCount = null;
    target.tvOrderPackageCount = null;
    target.tvEndDesc = null;
    target.llScanCodeGun = null;

    // Removing each listener drops that listener's hold on the activity, which it reaches through
    // target.
    viewScanCodeGun.setOnClickListener(null);
    viewScanCodeGun = null;
    viewEnterQr.setOnClickListener(null);
    viewEnterQr = null;
    viewScanFile.setOnClickListener(null);
    viewScanFile = null;
    viewFlashLight.setOnClickListener(null);
    viewFlashLight = null;
  }
}
