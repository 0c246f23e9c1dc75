/*
 * Binds the order address map screen's views to fields of OrderDetailAddressMap and wires five
 * clickable views to its methods through the $1 to $5 listener classes. The constructor looks up
 * each view by id under the source view and throws, naming the field, if a view is missing or has
 * the wrong type. Each clickable view is kept in a suc field. unbind must run once; it nulls the
 * activity's view fields and detaches every listener, so the views no longer point back at the
 * activity.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class OrderDetailAddressMap_ViewBinding implements Unbinder {
  private OrderDetailAddressMap target;

  /**
   * suc0 is the supplier phone button, suc1 the receiver phone button, suc2 the location view,
   * suc3 the navigation view and suc4 the returning view; unbind uses them to remove the
   * listeners.
   */
  private View suc1;

  private View suc0;

  private View suc3;

  private View suc2;

  private View suc4;

  @UiThread
  public OrderDetailAddressMap_ViewBinding(OrderDetailAddressMap target) {
    // Activity form: the window's decor view is the root of the whole screen, so every id in the
    // activity's layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailAddressMap_ViewBinding(final OrderDetailAddressMap target, View source) {
    this.target = target;

    View view;
    target.supplierPoiTv = Utils.findRequiredViewAsType(source, R.id.tv_supplier_addr_poi, "field 'supplierPoiTv'", TextView.class);
    target.supplierAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_supplier_addr, "field 'supplierAddrTv'", TextView.class);
    // The view is first fetched untyped because it has two uses: it is cast to ImageButton for the
    // field and also serves as the click target.
    view = Utils.findRequiredView(source, R.id.call_supplier_phone_ib, "field 'supplierPhoneBtn' and method 'callSupplier'");
    target.supplierPhoneBtn = Utils.castView(view, R.id.call_supplier_phone_ib, "field 'supplierPhoneBtn'", ImageButton.class);
    // The view is stored before its listener is set, so unbind can later reach the same view to
    // remove that listener.
    suc0 = view;
    view.setOnClickListener(new OrderDetailAddressMap_ViewBinding$1(this, target));
    target.receiverPoiTv = Utils.findRequiredViewAsType(source, R.id.tv_receiver_addr_poi, "field 'receiverPoiTv'", TextView.class);
    target.receiverAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_receiver_addr, "field 'receiverAddrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_receiver_phone_ib, "field 'receiverPhoneBtn' and method 'callReceiver'");
    target.receiverPhoneBtn = Utils.castView(view, R.id.call_receiver_phone_ib, "field 'receiverPhoneBtn'", ImageButton.class);
    suc1 = view;
    view.setOnClickListener(new OrderDetailAddressMap_ViewBinding$2(this, target));
    // mapView takes no listener, so no suc field is kept for it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.location_view_tv, "field 'viewLocationTv' and method 'viewLocations'");
    target.viewLocationTv = Utils.castView(view, R.id.location_view_tv, "field 'viewLocationTv'", TextView.class);
    suc2 = view;
    view.setOnClickListener(new OrderDetailAddressMap_ViewBinding$3(this, target));
    view = Utils.findRequiredView(source, R.id.road_nav_tv, "field 'navTv' and method 'navRoad'");
    target.navTv = Utils.castView(view, R.id.road_nav_tv, "field 'navTv'", TextView.class);
    suc3 = view;
    view.setOnClickListener(new OrderDetailAddressMap_ViewBinding$4(this, target));
    view = Utils.findRequiredView(source, R.id.view_returing_tv, "field 'vReturning' and method 'watchReturning'");
    target.vReturning = Utils.castView(view, R.id.view_returing_tv, "field 'vReturning'", TextView.class);
    suc4 = view;
    view.setOnClickListener(new OrderDetailAddressMap_ViewBinding$5(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAddressMap target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierPoiTv = null;
    target.supplierAddrTv = null;
    target.supplierPhoneBtn = null;
    target.receiverPoiTv = null;
    target.receiverAddrTv = null;
    target.receiverPhoneBtn = null;
    target.mapView = null;
    target.viewLocationTv = null;
    target.navTv = null;
    target.vReturning = null;

    // Removing the listeners releases the $1 to $5 objects, which hold the activity, so the views
    // stop referencing it after unbind.
    suc0.setOnClickListener(null);
    suc0 = null;
    suc1.setOnClickListener(null);
    suc1 = null;
    suc2.setOnClickListener(null);
    suc2 = null;
    suc3.setOnClickListener(null);
    suc3 = null;
    suc4.setOnClickListener(null);
    suc4 = null;
  }
}
