/*
 * Connects the annotated fields of OrdinaryTaskViewHolder to the views in a row, and wires the
 * accept area's click to clickTakeOrder; unbind reverses both. Each lookup is required, so a
 * layout missing any of these ids fails at bind time instead of leaving a null field.
 */
package com.velvafen.mobile.android.immediately.mytask.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.view.ShadowView;

public class OrdinaryTaskViewHolder_ViewBinding implements Unbinder {
  private OrdinaryTaskViewHolder target;

  private View viewAccept;

  @UiThread
  public OrdinaryTaskViewHolder_ViewBinding(final OrdinaryTaskViewHolder target, View source) {
    this.target = target;

    View view;
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    // ll_accept is looked up once and serves both the llAccept field and the click listener. The
    // view is kept in viewAccept so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    viewAccept = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // accept dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTakeOrder();
      }
    });
    target.svAccept = Utils.findRequiredViewAsType(source, R.id.sv_accept, "field 'svAccept'", ShadowView.class);
    target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    target.vRedPacket = Utils.findRequiredView(source, R.id.vRedPacket, "field 'vRedPacket'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdinaryTaskViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOrders = null;
    target.btnAccept = null;
    target.llAccept = null;
    target.svAccept = null;
    target.ivFirstTag = null;
    target.vRedPacket = null;

    viewAccept.setOnClickListener(null);
    viewAccept = null;
  }
}
