/*
 * Binds OrdinaryTaskViewHolder's fields to views in an inflated row and sends debounced clicks on
 * the accept area to clickTakeOrder. unbind clears the fields and that listener, and it throws if
 * called a second time. Binding fails through ButterKnife's Utils when a view is missing or has
 * the wrong type.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;

public class OrdinaryTaskViewHolder_ViewBinding implements Unbinder {
  private OrdinaryTaskViewHolder target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields are cleared.
   */
  private View viewAccept;

  @UiThread
  public OrdinaryTaskViewHolder_ViewBinding(final OrdinaryTaskViewHolder target, View source) {
    this.target = target;

    View view;
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    // The accept area is bound both to llAccept and to clickTakeOrder; castView checks that it is
    // a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTakeOrder();
      }
    });
    target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
    target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    // Bound as a plain View, so any view type is accepted here.
    target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdinaryTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpOrders = null;
    target.btnAccept = null;
    target.llAccept = null;
    target.space = null;
    target.ivFirstTag = null;
    target.vRedPacket = null;

    // Removing the listener stops the row view from holding a reference to the holder.
    viewAccept.setOnClickListener(null);
    viewAccept = null;
  }
}
