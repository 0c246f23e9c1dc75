/*
 * Binds ActivityPayment's stand-pay cell from the layout, and unbind clears it once, throwing if
 * called again.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityPayment_ViewBinding implements Unbinder {
  public ActivityPayment target;

  public ActivityPayment_ViewBinding(ActivityPayment target, View source) {
    this.target = target;

    // A missing view or one that is not a GroupCell throws here at bind time, so the field is
    // never left null after binding.
    target.groupCellStandPay = Utils.findRequiredViewAsType(source, R.id.group_cell_stand_pay, "field 'groupCellStandPay'", GroupCell.class);
  }

  @Override
  public void unbind() {
    ActivityPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCellStandPay = null;
  }
}
