/*
 * Connects a MyTaskRecommendViewHolder to its row views. The constructor looks up each annotated
 * view in source by id and stores it on the holder. It also attaches debounced click listeners to
 * ll_accept and btn_aother_action, which call clickTakeOrder and action. unbind reverses all of
 * this once.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;

public class MyTaskRecommendViewHolder_ViewBinding implements Unbinder {
  private MyTaskRecommendViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View llAcceptView;

  private View btnOtherView;

  public MyTaskRecommendViewHolder_ViewBinding(MyTaskRecommendViewHolder target, View source) {
    this.target = target;

    View view;
    target.btnAccept = Utils.b(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    target.llAccept = Utils.c(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    llAcceptView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so a double tap does not open
    // two accept dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTakeOrder();
      }
    });
    target.vpOrders = Utils.b(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_aother_action, "field 'btnOther' and method 'action'");
    target.btnOther = Utils.c(view, R.id.btn_aother_action, "field 'btnOther'", TextView.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
    target.emptyFooter = Utils.findRequiredView(source, R.id.empty_footer, "field 'emptyFooter'");
    target.ivFirstTag = Utils.b(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    target.vRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'vRedPacket'");
  }

  @Override
  public void unbind() {
    MyTaskRecommendViewHolder target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.llAccept = null;
    target.vpOrders = null;
    target.btnOther = null;
    target.emptyFooter = null;
    target.ivFirstTag = null;
    target.vRedPacket = null;

    // Removing the listeners stops the views from keeping the holder alive through the click
    // callbacks.
    llAcceptView.setOnClickListener(null);
    llAcceptView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
  }
}
