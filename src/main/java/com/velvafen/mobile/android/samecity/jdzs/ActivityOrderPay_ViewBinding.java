/*
 * Binds the four payment views of ActivityOrderPay by id into the activity's fields, and clears
 * those fields again on unbind. Each lookup is required, so a layout that lacks one of the ids
 * fails in the constructor.
 */
package com.velvafen.mobile.android.samecity.jdzs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderPay_ViewBinding implements Unbinder {
  private ActivityOrderPay target;

  @UiThread
  public ActivityOrderPay_ViewBinding(ActivityOrderPay target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name appears in that error.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrCode'", ImageView.class);
    target.tvShouldPayFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_should_pay_fee_value, "field 'tvShouldPayFeeValue'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvDeliverNo = Utils.findRequiredViewAsType(source, R.id.tv_deliver_no, "field 'tvDeliverNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderPay target = this.target;
    // Nulling target below makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvShouldPayFeeValue = null;
    target.tvSupplierName = null;
    target.tvDeliverNo = null;
  }
}
