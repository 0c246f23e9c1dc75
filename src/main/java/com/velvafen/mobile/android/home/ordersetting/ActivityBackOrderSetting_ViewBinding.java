/*
 * Looks up the activity's views by id, stores five of them into its fields, and gives six
 * clickable views debouncing listeners that all forward to onViewClicked. unbind undoes both, so
 * the views no longer hold the activity. The alert view is both a field and a click target.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class ActivityBackOrderSetting_ViewBinding implements Unbinder {

  /**
   * Clicked views are kept so unbind can detach their listeners; target is nulled there to mark
   * the binding cleared.
   */
  private ActivityBackOrderSetting target;
  private View alertView;
  private View locateView;
  private View addressView;
  private View rangeView;
  private View saveView;
  private View closeView;

  @UiThread
  public ActivityBackOrderSetting_ViewBinding(ActivityBackOrderSetting target, View root) {
    this.target = target;
    View view;
    // Utils.findRequiredView throws when the id is missing from the layout, naming the field or
    // method from this description string.
    view=Utils.findRequiredView(root, R.id.ll_back_order_setting_alert, "field 'vBackOrderSettingAlert' and method "
        + "'onViewClicked'");
    target.vBackOrderSettingAlert = view;
    alertView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map, address, range and anchor views are only stored as fields, with no click handling.
    target.mapView = Utils.findRequiredViewAsType(root, R.id.tmv_back_order_setting, "field 'mapView'", MapView.class);
    target.tvAddress = Utils.findRequiredViewAsType(root, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(root, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(root, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    view = Utils.findRequiredView(root, R.id.fl_locate, "method 'onViewClicked'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(root, R.id.gc_address, "method 'onViewClicked'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(root, R.id.gc_range, "method 'onViewClicked'");
    rangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(root, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(root, R.id.iv_back, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException. Otherwise every field is nulled and every
    // listener removed.
    ActivityBackOrderSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBackOrderSettingAlert = null;
    target.mapView = null;
    target.tvAddress = null;
    target.tvRange = null;
    target.ivAnchor = null;

    alertView.setOnClickListener(null);
    alertView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    rangeView.setOnClickListener(null);
    rangeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
