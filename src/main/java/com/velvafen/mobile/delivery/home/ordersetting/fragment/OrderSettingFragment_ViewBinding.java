/*
 * Binds an order-settings fragment's views by id into its fields when the constructor runs, and
 * undoes that in unbind. Seven of the fifteen bound views also get a handler: six get click
 * listeners and one switch gets a checked-change listener. Each handler forwards to a method on
 * the fragment. Those seven views are also kept in this class's own fields so unbind can detach
 * their listeners. unbind nulls the fragment's fields and the stored views, and it can run only
 * once per binding.
 */
package com.velvafen.mobile.delivery.home.ordersetting.fragment;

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
   * Set in the constructor and nulled by unbind, so a null value marks a binding that has already
   * been cleared.
   */
  private OrderSettingFragment target;

  /**
   * Only views that received a listener are kept here, because unbind needs them to remove it;
   * views bound without a handler are not stored.
   */
  private View llBusinessView;
  private View gcVehicleView;
  private View gcListenOrderView;
  private View scBackOrderSettingView;
  private View llBackOrderAddressView;
  private View gcAcceptOrderPermissionView;
  private View tvCloseView;

  /**
   * The views are looked up in a fixed order, and each required lookup throws if the id is missing
   * from source. The description string names the field and method so the error can say which
   * binding failed. If one lookup fails, the fields bound before it stay set on the fragment.
   */
  public OrderSettingFragment_ViewBinding(OrderSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_business, "field 'llBusiness' and method 'onBusinessClick'");
    target.llBusiness = view;
    llBusinessView = view;
    // The listener calls through the captured constructor parameter, not through this.target. So
    // it keeps reaching the fragment even after unbind nulls the field, until unbind removes the
    // listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusinessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_vehicle, "field 'gcVehicle' and method 'onVehicleClick'");
    // castView throws if the view found under this id is not a GroupCell, whereas llBusiness above
    // is stored as a plain View with no cast.
    target.gcVehicle = Utils.castView(view, R.id.gc_vehicle, "field 'gcVehicle'", GroupCell.class);
    gcVehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_listen_order, "field 'gcListenOrder' and method 'onListenClick'");
    target.gcListenOrder = Utils.castView(view, R.id.gc_listen_order, "field 'gcListenOrder'", GroupCell.class);
    gcListenOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListenClick();
      }
    });
    // These views get no handler, so findRequiredViewAsType finds and casts them in one step and
    // no extra View field is kept.
    target.tvListenOrder = Utils.findRequiredViewAsType(source, R.id.tv_listen_order, "field 'tvListenOrder'", TextView.class);
    target.scMoreExclusiveOrder = Utils.findRequiredViewAsType(source, R.id.sc_more_exclusive_order, "field 'scMoreExclusiveOrder'", SwitchCompat.class);
    target.llMoreExclusiveSwitch = Utils.findRequiredViewAsType(source, R.id.ll_more_exclusive_switch, "field 'llMoreExclusiveSwitch'", LinearLayout.class);
    target.llBackOrderSetting = Utils.findRequiredViewAsType(source, R.id.ll_back_order_setting, "field 'llBackOrderSetting'", LinearLayout.class);
    target.gcBackOrder = Utils.findRequiredViewAsType(source, R.id.gc_back_order_setting, "field 'gcBackOrder'", GroupCell.class);
    // The checked-change listener forwards only the new state p1. A CompoundButton reports every
    // change of checked state, including ones made from code, so onBackOrderCheckedChanged also
    // runs when the fragment sets the switch itself.
    view = Utils.findRequiredView(source, R.id.sc_back_order_setting, "field 'scBackOrderSetting' and method 'onBackOrderCheckedChanged'");
    target.scBackOrderSetting = Utils.castView(view, R.id.sc_back_order_setting, "field 'scBackOrderSetting'", SwitchCompat.class);
    scBackOrderSettingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onBackOrderCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back_order_address, "field 'llBackOrderAddress' and method 'onBackOrderAddressClick'");
    target.llBackOrderAddress = view;
    llBackOrderAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackOrderAddressClick();
      }
    });
    target.tvBackOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_back_order_address, "field 'tvBackOrderAddress'", TextView.class);
    target.tvBackOrderRange = Utils.findRequiredViewAsType(source, R.id.tv_back_order_range, "field 'tvBackOrderRange'", TextView.class);
    // vMiddleLine is bound as a plain View, so no type check is made for it.
    target.vMiddleLine = Utils.findRequiredView(source, R.id.v_middle_line, "field 'vMiddleLine'");
    view = Utils.findRequiredView(source, R.id.gc_accept_order_permission, "field 'gcAcceptOrderPermission' and method 'onAcceptOrderPermissionClick'");
    target.gcAcceptOrderPermission = Utils.castView(view, R.id.gc_accept_order_permission, "field 'gcAcceptOrderPermission'", GroupCell.class);
    gcAcceptOrderPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptOrderPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSettingFragment target = this.target;
    // A second call throws, because the line below nulls the field that this check reads.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is being torn
    // down.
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
    target.tvClose = null;

    // Removing each listener drops the last reference from these views back to the fragment, which
    // the anonymous listeners captured. These fields cannot be null here: the constructor either
    // set all seven or threw before a binding existed.
    llBusinessView.setOnClickListener(null);
    llBusinessView = null;
    gcVehicleView.setOnClickListener(null);
    gcVehicleView = null;
    gcListenOrderView.setOnClickListener(null);
    gcListenOrderView = null;
    ((CompoundButton) scBackOrderSettingView).setOnCheckedChangeListener(null);
    scBackOrderSettingView = null;
    llBackOrderAddressView.setOnClickListener(null);
    llBackOrderAddressView = null;
    gcAcceptOrderPermissionView.setOnClickListener(null);
    gcAcceptOrderPermissionView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
