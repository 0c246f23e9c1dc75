/*
 * Wires seven views of the order detail item layout to click handlers on the fragment. Each view
 * is kept in a field so that unbind can detach its listener later. Every view is looked up as
 * required, so a layout lacking any of these ids makes construction fail instead of leaving a
 * handler unwired. The final-state item binding extends this constructor and chains to unbind.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class FragmentBaseNewOrderDetailItem_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and used as the marker that the bindings are still live.
   */
  public FragmentBaseNewOrderDetailItem target;

  public View viewDetailFreightSubsidy;

  public View viewSupplier;

  public View viewReceiver;

  public View viewStorePhoto;

  public View viewOrderNumCopy;

  public View viewCargo;

  public View viewRemarks;

  public FragmentBaseNewOrderDetailItem_ViewBinding(final FragmentBaseNewOrderDetailItem target,
      View source) {
    this.target = target;

    View view;
    // The message string names the handler, so a missing view reports which method it was meant
    // for.
    view = Utils.findRequiredView(source, R.id.tv_detail_freight_subsidy, "method 'tvDetailFreightSubsidyOnclick'");
    viewDetailFreightSubsidy = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, so a quick double tap runs the handler once. All seven views use the same
    // listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDetailFreightSubsidyOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_supplier, "method 'onClickSupplierPhone'");
    viewSupplier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSupplierPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receiver, "method 'onClickReceiverPhone'");
    viewReceiver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReceiverPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_photo, "method 'onStorePhotoClick'");
    viewStorePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStorePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_num_copy, "method 'copyOrderNum'");
    viewOrderNumCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyOrderNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cargo, "method 'onClickCargo'");
    viewCargo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCargo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remarks, "method 'onClickRemarks'");
    viewRemarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemarks();
      }
    });
  }

  @Override
  public void unbind() {
    // This binding checks the field directly instead of copying it to a local first. A second call
    // throws before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep the fragment reachable.
    viewDetailFreightSubsidy.setOnClickListener(null);
    viewDetailFreightSubsidy = null;
    viewSupplier.setOnClickListener(null);
    viewSupplier = null;
    viewReceiver.setOnClickListener(null);
    viewReceiver = null;
    viewStorePhoto.setOnClickListener(null);
    viewStorePhoto = null;
    viewOrderNumCopy.setOnClickListener(null);
    viewOrderNumCopy = null;
    viewCargo.setOnClickListener(null);
    viewCargo = null;
    viewRemarks.setOnClickListener(null);
    viewRemarks = null;
  }
}
