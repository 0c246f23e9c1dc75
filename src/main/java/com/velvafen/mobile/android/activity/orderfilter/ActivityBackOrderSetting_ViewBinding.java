/*
 * Wires ActivityBackOrderSetting to its layout. Five view fields are looked up and assigned, and
 * six clickable views get listeners that all forward to onViewClicked, which branches on the view
 * id. The alert view is both a field and a click target. Each listener is a
 * DebouncingOnClickListener, which drops a click that arrives right after another one. unbind
 * nulls the fields, detaches every listener and drops the held views; a second call throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class ActivityBackOrderSetting_ViewBinding implements Unbinder {
  private ActivityBackOrderSetting target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View alertView;

  private View backView;

  private View locateView;

  private View addressView;

  private View rangeView;

  private View saveView;

  @UiThread
  public ActivityBackOrderSetting_ViewBinding(final ActivityBackOrderSetting target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error thrown for a missing id
    // mentions both.
    alertView = Utils.findRequiredView(source, R.id.ll_back_order_setting_alert, "field 'vBackOrderSettingAlert' and method 'onViewClicked'");
    target.vBackOrderSettingAlert = alertView;
    alertView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tmv_back_order_setting, "field 'mapView'", MapView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    // The locate, address, range, save and back views are click targets only, and one local
    // variable is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onViewClicked'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_address, "method 'onViewClicked'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_range, "method 'onViewClicked'");
    rangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    backView = view;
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
    ActivityBackOrderSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind fails at the check above
    // instead of touching a half-cleared activity.
    this.target = null;

    target.vBackOrderSettingAlert = null;
    target.mapView = null;
    target.tvAddress = null;
    target.tvRange = null;
    target.ivAnchor = null;

    // Each anonymous listener captures the activity, so removing them lets the released views stop
    // referencing it.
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
