/*
 * Connects the fifteen view fields of OrderSettingFragment to the layout and sends six kinds of
 * click and two switch changes to its handlers. The constructor finds each required view, stores
 * it in the fragment, and keeps the eight views that carry listeners so unbind can detach them.
 * unbind runs once: it clears the target, nulls every fragment field and removes each listener.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class OrderSettingFragment_ViewBinding implements Unbinder {
  private OrderSettingFragment target;

  /**
   * Like the other view fields below, kept only so unbind can remove the listener set on this
   * view.
   */
  private View workModeView;

  private View businessView;

  private View vehicleView;

  private View listenOrderView;

  private View backOrderSwitchView;

  private View backOrderAddressView;

  private View printOrderSwitchView;

  private View closeView;

  @UiThread
  public OrderSettingFragment_ViewBinding(final OrderSettingFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the field and method named, so a layout change that
    // drops a view fails here and not at first use.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.gc_work_mode_value, "field 'gcWorkModel' and method 'onWorkModeClick'");
    target.gcWorkModel = butterknife.internal.Utils.castView(view, R.id.gc_work_mode_value, "field 'gcWorkModel'", GroupCell.class);
    workModeView = view;
    // Click handlers use the debouncing listener, which drops a click that arrives too soon after
    // an accepted one.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onWorkModeClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_business, "field 'llBusiness' and method 'onBusinessClick'");
    // The fragment declares this field as a plain View, so the found view is assigned without a
    // cast.
    target.llBusiness = view;
    businessView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onBusinessClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.gc_vehicle, "field 'gcVehicle' and method 'onVehicleClick'");
    target.gcVehicle = butterknife.internal.Utils.castView(view, R.id.gc_vehicle, "field 'gcVehicle'", GroupCell.class);
    vehicleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onVehicleClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.gc_listen_order, "field 'gcListenOrder' and method 'onListenClick'");
    target.gcListenOrder = butterknife.internal.Utils.castView(view, R.id.gc_listen_order, "field 'gcListenOrder'", GroupCell.class);
    listenOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onListenClick();
      }
    });
    // Views without handlers are only looked up and cast, and nothing is kept for unbind.
    target.tvListenOrder = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_listen_order, "field 'tvListenOrder'", TextView.class);
    target.llBackOrderSetting = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_back_order_setting, "field 'llBackOrderSetting'", LinearLayout.class);
    target.gcBackOrder = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gc_back_order_setting, "field 'gcBackOrder'", GroupCell.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.sc_back_order_setting, "field 'scBackOrderSetting' and method 'onBackOrderCheckedChanged'");
    target.scBackOrderSetting = butterknife.internal.Utils.castView(view, R.id.sc_back_order_setting, "field 'scBackOrderSetting'", SwitchCompat.class);
    backOrderSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onBackOrderCheckedChanged(isChecked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_back_order_address, "field 'llBackOrderAddress' and method 'onBackOrderAddressClick'");
    target.llBackOrderAddress = view;
    backOrderAddressView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onBackOrderAddressClick();
      }
    });
    target.tvBackOrderAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_back_order_address, "field 'tvBackOrderAddress'", TextView.class);
    target.tvBackOrderRange = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_back_order_range, "field 'tvBackOrderRange'", TextView.class);
    target.vMiddleLine = butterknife.internal.Utils.findRequiredView(source, R.id.v_middle_line, "field 'vMiddleLine'");
    target.llPrintOrder = butterknife.internal.Utils.findRequiredView(source, R.id.ll_print_bluetooth_order, "field 'llPrintOrder'");
    view = butterknife.internal.Utils.findRequiredView(source, R.id.sc_print_bluetooth_order, "field 'scPrintOrder' and method 'onPrintOrderCheckedChanged'");
    target.scPrintOrder = butterknife.internal.Utils.castView(view, R.id.sc_print_bluetooth_order, "field 'scPrintOrder'", SwitchCompat.class);
    printOrderSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPrintOrderCheckedChanged(isChecked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = butterknife.internal.Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSettingFragment target = this.target;
    // Calling unbind twice throws; target is nulled first so that a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of the fragment is null, so fragment callbacks that arrive
    // after unbind must not touch these views.
    target.gcWorkModel = null;
    target.llBusiness = null;
    target.gcVehicle = null;
    target.gcListenOrder = null;
    target.tvListenOrder = null;
    target.llBackOrderSetting = null;
    target.gcBackOrder = null;
    target.scBackOrderSetting = null;
    target.llBackOrderAddress = null;
    target.tvBackOrderAddress = null;
    target.tvBackOrderRange = null;
    target.vMiddleLine = null;
    target.llPrintOrder = null;
    target.scPrintOrder = null;
    target.tvClose = null;

    workModeView.setOnClickListener(null);
    workModeView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    vehicleView.setOnClickListener(null);
    vehicleView = null;
    listenOrderView.setOnClickListener(null);
    listenOrderView = null;
    ((CompoundButton) backOrderSwitchView).setOnCheckedChangeListener(null);
    backOrderSwitchView = null;
    backOrderAddressView.setOnClickListener(null);
    backOrderAddressView = null;
    ((CompoundButton) printOrderSwitchView).setOnCheckedChangeListener(null);
    printOrderSwitchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
