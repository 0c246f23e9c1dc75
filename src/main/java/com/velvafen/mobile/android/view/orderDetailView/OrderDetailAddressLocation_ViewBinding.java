/*
 * Binds OrderDetailAddressLocation's text, button, map and group fields to views found by id, and
 * routes clicks on six views to methods of that view. Each clickable view is also kept in a
 * private field here so that unbind, after nulling the target's fields, can detach its listener.
 * The one-argument constructor searches the target itself, and unbind may run only once.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class OrderDetailAddressLocation_ViewBinding implements Unbinder {
  private OrderDetailAddressLocation target;

  /**
   * These six fields hold the clickable views only so unbind can reach them; each is set in the
   * constructor just before its listener is attached.
   */
  private View view2131756131;

  private View view2131756135;

  private View view2131756137;

  private View view2131756139;

  private View view2131756140;

  private View view2131756138;

  @UiThread
  public OrderDetailAddressLocation_ViewBinding(OrderDetailAddressLocation target) {
    this(target, target);
  }

  @UiThread
  public OrderDetailAddressLocation_ViewBinding(final OrderDetailAddressLocation target,
      View source) {
    // target is final so the anonymous listeners below can capture it; they call the captured
    // parameter, not this.target.
    this.target = target;

    View view;
    target.supplierPoiTv = Utils.findRequiredViewAsType(source, R.id.tv_supplier_addr_poi, "field \'supplierPoiTv\'", TextView.class);
    target.supplierAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_supplier_addr, "field \'supplierAddrTv\'", TextView.class);
    // A view that is both a field and a click source is found once as a plain View and then cast,
    // so the same object receives the field, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.call_supplier_phone_ib, "field \'supplierPhoneBtn\' and method \'callSupplier\'");
    target.supplierPhoneBtn = Utils.castView(view, R.id.call_supplier_phone_ib, "field \'supplierPhoneBtn\'", ImageButton.class);
    view2131756131 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first has been
    // handled, so a quick double tap calls callSupplier once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSupplier();
      }
    });
    // The receiver block mirrors the supplier block: two text fields, then a phone button found,
    // cast, stored and given a listener that calls callReceiver.
    target.receiverPoiTv = Utils.findRequiredViewAsType(source, R.id.tv_receiver_addr_poi, "field \'receiverPoiTv\'", TextView.class);
    target.receiverAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_receiver_addr, "field \'receiverAddrTv\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_receiver_phone_ib, "field \'receiverPhoneBtn\' and method \'callReceiver\'");
    target.receiverPhoneBtn = Utils.castView(view, R.id.call_receiver_phone_ib, "field \'receiverPhoneBtn\'", ImageButton.class);
    view2131756135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callReceiver();
      }
    });
    target.distanceBtYouTv = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field \'distanceBtYouTv\'", TextView.class);
    target.distanceBtSupplierTv = Utils.findRequiredViewAsType(source, R.id.distance_between_supplier_tv, "field \'distanceBtSupplierTv\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_photo_tv, "field \'shopPhotoTv\' and method \'showShopPicDialog\'");
    target.shopPhotoTv = Utils.castView(view, R.id.shop_photo_tv, "field \'shopPhotoTv\'", TextView.class);
    view2131756137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShopPicDialog();
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_detail_map, "field \'mapView\'", MapView.class);
    view = Utils.findRequiredView(source, R.id.view_journal_tv, "field \'viewLocationTv\' and method \'viewLocations\'");
    target.viewLocationTv = Utils.castView(view, R.id.view_journal_tv, "field \'viewLocationTv\'", TextView.class);
    view2131756139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLocations();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_returing_tv, "field \'viewReturnTv\' and method \'watchReturning\'");
    target.viewReturnTv = Utils.castView(view, R.id.view_returing_tv, "field \'viewReturnTv\'", TextView.class);
    view2131756140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchReturning();
      }
    });
    target.vgExtention = Utils.findRequiredViewAsType(source, R.id.llay_group, "field \'vgExtention\'", ViewGroup.class);
    // go_to_map has a click method but no field on the target, so its view is held only in
    // view2131756138.
    view = Utils.findRequiredView(source, R.id.go_to_map, "method \'goToMap\'");
    view2131756138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAddressLocation target = this.target;
    // The guard also keeps the listener reset below from running on view fields already nulled by
    // an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supplierPoiTv = null;
    target.supplierAddrTv = null;
    target.supplierPhoneBtn = null;
    target.receiverPoiTv = null;
    target.receiverAddrTv = null;
    target.receiverPhoneBtn = null;
    target.distanceBtYouTv = null;
    target.distanceBtSupplierTv = null;
    target.shopPhotoTv = null;
    target.mapView = null;
    target.viewLocationTv = null;
    target.viewReturnTv = null;
    target.vgExtention = null;

    // Each listener captured the target, so leaving them attached would keep the target reachable
    // from these views and let a late tap call into it after unbind.
    view2131756131.setOnClickListener(null);
    view2131756131 = null;
    view2131756135.setOnClickListener(null);
    view2131756135 = null;
    view2131756137.setOnClickListener(null);
    view2131756137 = null;
    view2131756139.setOnClickListener(null);
    view2131756139 = null;
    view2131756140.setOnClickListener(null);
    view2131756140 = null;
    view2131756138.setOnClickListener(null);
    view2131756138 = null;
  }
}
