/*
 * Wires MyTaskRecommendViewHolder's view fields and its two click handlers to the views in a row,
 * and undoes that in unbind. The constructor looks up each required view by id; a missing view or
 * a wrong type fails with the quoted field name in the message. Each of the two clickable views
 * gets a debouncing listener that forwards to the holder's handler. unbind clears everything and
 * may run only once.
 */
package com.velvafen.mobile.android.viewholder;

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

public class MyTaskRecommendViewHolder_ViewBinding implements Unbinder {
  private MyTaskRecommendViewHolder target;

  /**
   * Both clickable views are kept here so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View llAcceptView;

  private View otherActionView;

  @UiThread
  public MyTaskRecommendViewHolder_ViewBinding(final MyTaskRecommendViewHolder target, View source) {
    this.target = target;

    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    llAcceptView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTakeOrder();
      }
    });
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_aother_action, "field 'btnOther' and method 'action'");
    target.btnOther = Utils.castView(view, R.id.btn_aother_action, "field 'btnOther'", TextView.class);
    otherActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    target.emptyFooter = Utils.findRequiredView(source, R.id.empty_footer, "field 'emptyFooter'");
    target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskRecommendViewHolder target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.llAccept = null;
    target.vpOrders = null;
    target.btnOther = null;
    target.emptyFooter = null;
    target.ivFirstTag = null;
    target.vRedPacket = null;

    // Removing the listeners drops the views' references to the holder through the anonymous
    // classes.
    llAcceptView.setOnClickListener(null);
    llAcceptView = null;
    otherActionView.setOnClickListener(null);
    otherActionView = null;
  }
}
