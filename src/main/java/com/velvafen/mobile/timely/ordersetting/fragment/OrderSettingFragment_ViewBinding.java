/*
 * Connects the OrderSettingFragment fields to views found in the layout and routes their events to
 * the fragment's handlers, in the ButterKnife binding style. The constructor looks up each
 * required view by id and casts the typed ones. It sets debounced click listeners, or a
 * checked-change listener, that call into target, and saves each such view in its own field.
 * unbind clears the fragment's fields and then removes those listeners through the saved views; a
 * second call throws. The exclusive-order and auto pick-up switches and the dispatch-count row get
 * no listener here, because the fragment installs those itself.
 */
package com.velvafen.mobile.timely.ordersetting.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class OrderSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public OrderSettingFragment target;

  /**
   * This and the following view fields exist so unbind can remove the listeners set on those
   * views.
   */
  public View businessView;

  public View vehicleView;

  public View listenOrderView;

  public View backOrderSwitchView;

  public View backOrderAddressView;

  public View acceptOrderPermissionView;

  public View autoOrderDesView;

  public View closeView;

  public OrderSettingFragment_ViewBinding(final OrderSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_business, "field 'llBusiness' and method 'onBusinessClick'");
    // Stored without a cast, which is why the fragment casts llBusiness to GroupCell itself.
    target.llBusiness = view;
    businessView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // posted re-enable has run, and this is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBusinessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_vehicle, "field 'gcVehicle' and method 'onVehicleClick'");
    // castView throws if the view found is not a GroupCell.
    target.gcVehicle = Utils.castView(view, R.id.gc_vehicle, "field 'gcVehicle'", GroupCell.class);
    vehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onVehicleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_listen_order, "field 'gcListenOrder' and method 'onListenClick'");
    target.gcListenOrder = Utils.castView(view, R.id.gc_listen_order, "field 'gcListenOrder'", GroupCell.class);
    listenOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onListenClick();
      }
    });
    // Views with no handler are only looked up and typed.
    target.tvListenOrder = Utils.findRequiredViewAsType(source, R.id.tv_listen_order, "field 'tvListenOrder'", TextView.class);
    target.scMoreExclusiveOrder = Utils.findRequiredViewAsType(source, R.id.sc_more_exclusive_order, "field 'scMoreExclusiveOrder'", SwitchCompat.class);
    target.llMoreExclusiveSwitch = Utils.findRequiredViewAsType(source, R.id.ll_more_exclusive_switch, "field 'llMoreExclusiveSwitch'", LinearLayout.class);
    target.llBackOrderSetting = Utils.findRequiredViewAsType(source, R.id.ll_back_order_setting, "field 'llBackOrderSetting'", LinearLayout.class);
    target.gcBackOrder = Utils.findRequiredViewAsType(source, R.id.gc_back_order_setting, "field 'gcBackOrder'", GroupCell.class);
    view = Utils.findRequiredView(source, R.id.sc_back_order_setting, "field 'scBackOrderSetting' and method 'onBackOrderCheckedChanged'");
    target.scBackOrderSetting = Utils.castView(view, R.id.sc_back_order_setting, "field 'scBackOrderSetting'", SwitchCompat.class);
    backOrderSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onBackOrderCheckedChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back_order_address, "field 'llBackOrderAddress' and method 'onBackOrderAddressClick'");
    target.llBackOrderAddress = view;
    backOrderAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBackOrderAddressClick();
      }
    });
    target.tvBackOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_back_order_address, "field 'tvBackOrderAddress'", TextView.class);
    target.tvBackOrderRange = Utils.findRequiredViewAsType(source, R.id.tv_back_order_range, "field 'tvBackOrderRange'", TextView.class);
    // Bound as a plain View, since the fragment only hides it.
    target.vMiddleLine = Utils.findRequiredView(source, R.id.v_middle_line, "field 'vMiddleLine'");
    view = Utils.findRequiredView(source, R.id.gc_accept_order_permission, "field 'gcAcceptOrderPermission' and method 'onAcceptOrderPermissionClick'");
    target.gcAcceptOrderPermission = Utils.castView(view, R.id.gc_accept_order_permission, "field 'gcAcceptOrderPermission'", GroupCell.class);
    acceptOrderPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onAcceptOrderPermissionClick();
      }
    });
    // These views get no listener here: the fragment sets the auto pick-up touch listener in
    // setupTouchListeners and the dispatch-count click listener in showDispatchLimit.
    target.llAutoPickUpOrders = Utils.findRequiredView(source, R.id.ll_auto_pick_up_orders, "field 'llAutoPickUpOrders'");
    target.tvPickUpOrders = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_orders, "field 'tvPickUpOrders'", TextView.class);
    target.scAutoPickUpOrders = Utils.findRequiredViewAsType(source, R.id.sc_auto_pick_up_orders, "field 'scAutoPickUpOrders'", SwitchCompat.class);
    target.gcDispatchCountOrder = Utils.findRequiredViewAsType(source, R.id.gc_dispatch_count_order, "field 'gcDispatchCountOrder'", GroupCell.class);
    target.tvDispatchCountOrder = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_count_order, "field 'tvDispatchCountOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onCloseClick();
      }
    });
    // This view has no fragment field; only its handler is bound, and autoOrderDesView keeps it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_auto_order_des, "method 'toDes'");
    autoOrderDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.toDes();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSettingFragment target = this.target;
    // The local copy lets the fragment's fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; the listeners are then removed through the binding's own
    // saved views, which stay reachable.
    target.llBusiness = null;
    target.gcVehicle = null;
    target.gcListenOrder = null;
    target.tvListenOrder = null;
    target.scMoreExclusiveOrder = null;
    target.llMoreExclusiveSwitch = null;
    target.llBackOrderSetting = null;
    target.gcBackOrder = null;
    target.scBackOrderSetting = null;
    target.llBackOrderAddress = null;
    target.tvBackOrderAddress = null;
    target.tvBackOrderRange = null;
    target.vMiddleLine = null;
    target.gcAcceptOrderPermission = null;
    target.llAutoPickUpOrders = null;
    target.tvPickUpOrders = null;
    target.scAutoPickUpOrders = null;
    target.gcDispatchCountOrder = null;
    target.tvDispatchCountOrder = null;
    target.tvClose = null;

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
    acceptOrderPermissionView.setOnClickListener(null);
    acceptOrderPermissionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    autoOrderDesView.setOnClickListener(null);
    autoOrderDesView = null;
  }
}
