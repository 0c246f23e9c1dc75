/*
 * Connects the debt list activity to its layout: the constructor binds the total text and the list
 * and routes pay-button clicks to onClickBtnPayDeduct, and unbind undoes this.
 */
package com.velvafen.mobile.android.activity.arrears;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArrearsReason_ViewBinding implements Unbinder {
  private ActivityArrearsReason target;

  private View viewBtnPayDeduct;

  @UiThread
  public ActivityArrearsReason_ViewBinding(final ActivityArrearsReason target, View source) {
    this.target = target;

    // A missing or mistyped id makes these lookups throw while the activity is bound.
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.rcvArrearsReason = Utils.findRequiredViewAsType(source, R.id.rcv_arrears_reason, "field 'rcvArrearsReason'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btnPayDeduct, "method 'onClickBtnPayDeduct'");
    // The button is kept so unbind can remove its listener.
    viewBtnPayDeduct = view;
    // Debouncing drops quick repeat taps, so a double tap sends one deduction request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPayDeduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArrearsReason target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAmount = null;
    target.rcvArrearsReason = null;

    viewBtnPayDeduct.setOnClickListener(null);
    viewBtnPayDeduct = null;
  }
}
