/*
 * Binds ActivityBackOrderSetting's views. The constructor looks up each required view in the
 * source view, assigns it to the activity's field and routes six click targets to onViewClicked
 * through debouncing listeners. unbind reverses this and may be called only once.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.delivery.R;

public class ActivityBackOrderSetting_ViewBinding implements Unbinder {
  private ActivityBackOrderSetting target;

  /**
   * The click views are kept here so unbind can detach their listeners.
   */
  private View alertView;

  private View backView;

  private View locateView;

  private View addressView;

  private View rangeView;

  private View saveView;

  public ActivityBackOrderSetting_ViewBinding(final ActivityBackOrderSetting target, View source) {
    this.target = target;

    View view;
    // The alert view is both a bound field and a click target, so its description names both. The
    // description is used in the error that findRequiredView raises when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ll_back_order_setting_alert, "field 'vBackOrderSettingAlert' and method 'onViewClicked'");
    target.vBackOrderSettingAlert = view;
    alertView = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tmv_back_order_setting, "field 'mapView'", MapView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onViewClicked'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_address, "method 'onViewClicked'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_range, "method 'onViewClicked'");
    rangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is nulled first, so a second unbind throws instead of clearing again. Clearing
    // the fields and listeners stops the views from holding the activity.
    ActivityBackOrderSetting target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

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
    backView.setOnClickListener(null);
    backView = null;
  }
}
