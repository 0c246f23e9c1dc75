/*
 * Looks up the QR image and the three order-detail text views of ActivityOrderPay by id and
 * assigns them to its fields. unbind nulls them and may be called only once.
 */
package com.velvafen.mobile.android.activity.jdzs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOrderPay_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the binding as released.
   */
  private ActivityOrderPay target;

  @UiThread
  public ActivityOrderPay_ViewBinding(ActivityOrderPay target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class, so a layout mismatch
    // fails at bind time.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrCode'", ImageView.class);
    target.tvShouldPayFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_should_pay_fee_value, "field 'tvShouldPayFeeValue'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'tvSupplierName'", TextView.class);
    target.tvDeliverNo = Utils.findRequiredViewAsType(source, R.id.tv_deliver_no, "field 'tvDeliverNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderPay target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvShouldPayFeeValue = null;
    target.tvSupplierName = null;
    target.tvDeliverNo = null;
  }
}
