/*
 * Connects a CollectOrderItemViewHolder to its row layout. The constructor looks up each view by
 * id and stores it in the holder's fields, then attaches a debounced click on the delete view that
 * calls deleteIconClick. The constructor must run before bindData, which uses those fields. unbind
 * undoes this once, clearing the fields and detaching the delete listener.
 */
package com.velvafen.mobile.land.collect.batch.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.view.AutoLineTextViewContainerView;
import com.velvafen.mobile.land.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollectOrderItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind to mark the bindings as cleared.
   */
  public CollectOrderItemViewHolder target;

  /**
   * Kept so unbind can remove the listener it added.
   */
  public View orderDeleteView;

  public CollectOrderItemViewHolder_ViewBinding(final CollectOrderItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout change breaks here rather than later in bindData.
    target.mOrderStateAbnormal = Utils.findRequiredViewAsType(source, R.id.order_state_abnormal, "field 'mOrderStateAbnormal'", TextView.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderId'", TextView.class);
    target.mOrderAddress = Utils.findRequiredViewAsType(source, R.id.supplier_address, "field 'mOrderAddress'", TextView.class);
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.supplier_name, "field 'mSenderName'", TextView.class);
    target.mSenderPhone = Utils.findRequiredViewAsType(source, R.id.supplier_phone, "field 'mSenderPhone'", TextView.class);
    target.mPackageLabelLayout = Utils.findRequiredViewAsType(source, R.id.package_label_info, "field 'mPackageLabelLayout'", ConstraintLayout.class);
    target.mPackageInfo = Utils.findRequiredViewAsType(source, R.id.order_package_info, "field 'mPackageInfo'", TextView.class);
    target.mWritePackageInfo = Utils.findRequiredViewAsType(source, R.id.write_package_info, "field 'mWritePackageInfo'", TextView.class);
    target.mLabelContainer = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", AutoLineTextViewContainerView.class);
    orderDeleteView = Utils.findRequiredView(source, R.id.order_delete, "method 'deleteIconClick'");
    // ButterKnife's debouncing listener ignores further clicks that arrive right after one has
    // been handled.
    orderDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deleteIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    CollectOrderItemViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mOrderStateAbnormal = null;
    target.mOrderId = null;
    target.mOrderAddress = null;
    target.mSenderName = null;
    target.mSenderPhone = null;
    target.mPackageLabelLayout = null;
    target.mPackageInfo = null;
    target.mWritePackageInfo = null;
    target.mLabelContainer = null;

    // The listener is removed before the reference is dropped so the view no longer holds the
    // holder.
    orderDeleteView.setOnClickListener(null);
    orderDeleteView = null;
  }
}
