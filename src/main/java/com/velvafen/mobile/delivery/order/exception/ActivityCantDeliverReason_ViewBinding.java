/*
 * Connects the activity's annotated view fields and its two click handlers to the views of its
 * layout, and undoes that in unbind. The constructor looks up each view by id and fails with the
 * given description if the view is missing or has the wrong type. It assigns each view to the
 * target's field and wraps the confirm button and time cell clicks in debouncing listeners that
 * call onClick and Onclick. The two clickable views are kept so unbind can clear their listeners.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityCantDeliverReason_ViewBinding implements Unbinder {
  public ActivityCantDeliverReason target;
  public View confirmView;
  public View reinvestTimeView;

  public ActivityCantDeliverReason_ViewBinding(final ActivityCantDeliverReason target,
      View source) {
    this.target = target;

    target.tvCantDeliveryReasonMsg =
        Utils.findRequiredViewAsType(source, R.id.tv_cant_delivery_reason_msg, "field 'tvCantDeliveryReasonMsg'", TextView.class);
    target.rcvCantDeliverReason =
        Utils.findRequiredViewAsType(source, R.id.rcv_cant_deliver_reason, "field 'rcvCantDeliverReason'", RecyclerView.class);
    View view;
    // Looked up as a plain View first so the same reference can both receive the listener and be
    // cast into the field.
    view = Utils.findRequiredView(source, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm' and method 'onClick'");
    target.tvCantDeliveryConfirm = Utils.castView(view, R.id.btn_cant_deliver_reason_confirm, "field 'tvCantDeliveryConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops a quick repeat tap, so one tap on confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gc_deliver_reason_select_reinvest_time, "field 'gcDeliverReasonSelectReinvestTime' and method 'Onclick'");
    target.gcDeliverReasonSelectReinvestTime = Utils.castView(view, R.id.gc_deliver_reason_select_reinvest_time, "field 'gcDeliverReasonSelectReinvestTime'", GroupCell.class);
    reinvestTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick();
      }
    });
    target.tvDeliverReasonTip =
        Utils.findRequiredViewAsType(source, R.id.tv_deliver_reason_tip, "field 'tvDeliverReasonTip'", TextView.class);
    target.llReasonList = Utils.findRequiredViewAsType(source, R.id.ll_reason_list, "field 'llReasonList'", LinearLayout.class);
  }

  @Override public void unbind() {
    ActivityCantDeliverReason target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCantDeliveryReasonMsg = null;
    target.rcvCantDeliverReason = null;
    target.tvCantDeliveryConfirm = null;
    target.gcDeliverReasonSelectReinvestTime = null;
    target.tvDeliverReasonTip = null;
    target.llReasonList = null;

    // Clearing the listeners stops the views from keeping listeners that reference the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    reinvestTimeView.setOnClickListener(null);
    reinvestTimeView = null;
  }
}
