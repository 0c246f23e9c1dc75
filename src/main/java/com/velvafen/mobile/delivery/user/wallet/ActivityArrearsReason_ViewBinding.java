/*
 * Butter Knife binding for ActivityArrearsReason: the constructor looks up the amount text and the
 * list in the source view and routes debounced clicks on the pay button to onClickBtnPayDeduct.
 * unbind clears those fields and the click listener.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityArrearsReason_ViewBinding implements Unbinder {
  private ActivityArrearsReason target;

  private View btnPayDeductView;

  public ActivityArrearsReason_ViewBinding(final ActivityArrearsReason target, View source) {
    this.target = target;

    View view;
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.rcvArrearsReason = Utils.findRequiredViewAsType(source, R.id.rcv_arrears_reason, "field 'rcvArrearsReason'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPayDeduct, "method 'onClickBtnPayDeduct'");
    btnPayDeductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnPayDeduct();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityArrearsReason target = this.target;
    // A second unbind call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAmount = null;
    target.rcvArrearsReason = null;

    // Removing the listener stops the button from holding a reference to the finished activity.
    btnPayDeductView.setOnClickListener(null);
    btnPayDeductView = null;
  }
}
