/*
 * Butter Knife binding for ActivityCantDeliverReason. It binds the message text, the reason list
 * and the confirm button to the activity, sends debounced confirm clicks to onClick, and unbind
 * clears them all.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCantDeliverReason_ViewBinding implements Unbinder {
  private ActivityCantDeliverReason target;

  private View viewConfirm;

  @UiThread
  public ActivityCantDeliverReason_ViewBinding(final ActivityCantDeliverReason target,
      View source) {
    this.target = target;

    View view;
    target.tvCantDeliveryReasonMsg = Utils.findRequiredViewAsType(source, R.id.tv_cant_delivery_reason_msg,
        "field 'tvCantDeliveryReasonMsg'", TextView.class);
    target.rcvCantDeliverReason = Utils.findRequiredViewAsType(source, R.id.rcv_cant_deliver_reason, "field 'rcvCantDeliverReason'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm' and method 'onClick'");
    // The confirm view is looked up once and then checked as a TextView, which throws if the
    // layout uses a different widget type. The same reference is kept so unbind can detach its
    // listener.
    target.tvCantDeliveryConfirm = Utils.castView(view, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCantDeliverReason target = this.target;
    // Unbinding twice throws. After the first call the activity's three fields are null and the
    // confirm view no longer calls onClick.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCantDeliveryReasonMsg = null;
    target.rcvCantDeliverReason = null;
    target.tvCantDeliveryConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
