/*
 * Connects an OrderBottomSheetDialog's view fields to the views in its window and sends four
 * views' clicks to the dialog's methods; unbind undoes both. The one-argument constructor takes
 * the dialog window's root view and passes it to the two-argument constructor. That constructor
 * finds each required view by id, casts it where the field needs a specific type, and installs a
 * debouncing click listener that calls the matching dialog method. The four clickable views are
 * kept in fields so unbind can remove their listeners after it clears the dialog's fields, and
 * unbind may run only once.
 */
package com.velvafen.mobile.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

public class OrderBottomSheetDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means this binding was already cleared.
   */
  private OrderBottomSheetDialog target;

  /**
   * Keeps the accept button so unbind can remove its listener; the next three view fields do the
   * same for the arrow, address and close views.
   */
  private View view2131756198;

  private View view2131756184;

  private View view2131756186;

  private View view2131756185;

  @UiThread
  public OrderBottomSheetDialog_ViewBinding(OrderBottomSheetDialog target) {
    // The decor view is the window's root, so lookups cover the whole dialog layout; the dialog's
    // window must already exist when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderBottomSheetDialog_ViewBinding(final OrderBottomSheetDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing under source or the view has the wrong type;
    // the quoted text names the field in that failure message.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.order_map_sheet_price_tv, "field 'priceTv'", TextView.class);
    target.priceTiptv = Utils.findRequiredViewAsType(source, R.id.order_map_sheet_price_tip_tv, "field 'priceTiptv'", TextView.class);
    target.senderTv = Utils.findRequiredViewAsType(source, R.id.sender_tv, "field 'senderTv'", TextView.class);
    target.pickTimeTv = Utils.findRequiredViewAsType(source, R.id.pick_time_tv, "field 'pickTimeTv'", TextView.class);
    target.senderDetailTv = Utils.findRequiredViewAsType(source, R.id.sender_detail_tv, "field 'senderDetailTv'", TextView.class);
    target.receiverTv = Utils.findRequiredViewAsType(source, R.id.receiver_tv, "field 'receiverTv'", TextView.class);
    target.requestmentGv = Utils.findRequiredViewAsType(source, R.id.requirement_tags_container_gv, "field 'requestmentGv'", GridView.class);
    target.dispatchDescTv = Utils.findRequiredViewAsType(source, R.id.dispatch_desc_tv, "field 'dispatchDescTv'", TextView.class);
    target.dispatchDescLl = Utils.findRequiredView(source, R.id.dispatch_desc_ll, "field 'dispatchDescLl'");
    target.orderDetailMarkTv = Utils.findRequiredViewAsType(source, R.id.order_detail_mark, "field 'orderDetailMarkTv'", TextView.class);
    target.orderWeightTv = Utils.findRequiredViewAsType(source, R.id.order_detail_weight, "field 'orderWeightTv'", TextView.class);
    target.tagsFl = Utils.findRequiredViewAsType(source, R.id.flay_tags, "field 'tagsFl'", FlowLayout.class);
    target.distanceBtYouTv = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field 'distanceBtYouTv'", TextView.class);
    target.distanceBtSupplierTv = Utils.findRequiredViewAsType(source, R.id.distance_between_supplier_tv, "field 'distanceBtSupplierTv'", TextView.class);
    // One lookup serves both the acceptBtn field and the acceptTask click: it is cast to Button
    // for the field but kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.order_map_sheet_accept_btn, "field 'acceptBtn' and method 'acceptTask'");
    target.acceptBtn = Utils.castView(view, R.id.order_map_sheet_accept_btn, "field 'acceptBtn'", Button.class);
    view2131756198 = view;
    // doClick runs through the debouncing base class, which ignores rapid repeat clicks, and then
    // calls the dialog method.
    view.setOnClickListener(new  DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_arrow_iv, "field 'arrowIv' and method 'arrowUp'");
    target.arrowIv = Utils.castView(view, R.id.icon_arrow_iv, "field 'arrowIv'", ImageView.class);
    view2131756184 = view;
    view.setOnClickListener(new  DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.arrowUp();
      }
    });
    target.bottomSheetTop = Utils.findRequiredView(source, R.id.bottom_sheet_top, "field 'bottomSheetTop'");
    target.bottomSheetBottom = Utils.findRequiredView(source, R.id.operation_ll, "field 'bottomSheetBottom'");
    // The address row and the close icon have no field on the dialog; they are looked up only to
    // attach click handlers.
    view = Utils.findRequiredView(source, R.id.order_address_rl, "method 'goToDetail'");
    view2131756186 = view;
    view.setOnClickListener(new  DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'closeOrderMap'");
    view2131756185 = view;
    view.setOnClickListener(new  DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOrderMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderBottomSheetDialog target = this.target;
    // A second call to unbind throws here instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.priceTv = null;
    target.priceTiptv = null;
    target.senderTv = null;
    target.pickTimeTv = null;
    target.senderDetailTv = null;
    target.receiverTv = null;
    target.requestmentGv = null;
    target.dispatchDescTv = null;
    target.dispatchDescLl = null;
    target.orderDetailMarkTv = null;
    target.orderWeightTv = null;
    target.tagsFl = null;
    target.distanceBtYouTv = null;
    target.distanceBtSupplierTv = null;
    target.acceptBtn = null;
    target.arrowIv = null;
    target.bottomSheetTop = null;
    target.bottomSheetBottom = null;

    // Removing the listeners stops these views from calling into the dialog after unbind; each
    // stored view is then released.
    view2131756198.setOnClickListener(null);
    view2131756198 = null;
    view2131756184.setOnClickListener(null);
    view2131756184 = null;
    view2131756186.setOnClickListener(null);
    view2131756186 = null;
    view2131756185.setOnClickListener(null);
    view2131756185 = null;
  }
}
