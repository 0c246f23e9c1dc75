/*
 * Connects a MyTaskRecommendViewHolder to the views of its row by id, and routes debounced taps on
 * ll_accept to clickTakeOrder and on btn_aother_action to action. The two clickable views are kept
 * so unbind can remove their listeners; unbind may run only once.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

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

public class MyTaskRecommendViewHolder_ViewBinding implements Unbinder {
  private MyTaskRecommendViewHolder target;

  private View acceptView;
  private View actionView;

  @UiThread
  public MyTaskRecommendViewHolder_ViewBinding(final MyTaskRecommendViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    // The same view serves as both the llAccept field and the click source for clickTakeOrder.
    view = Utils.findRequiredView(source, R.id.ll_accept, "field 'llAccept' and method 'clickTakeOrder'");
    target.llAccept = Utils.castView(view, R.id.ll_accept, "field 'llAccept'", RelativeLayout.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTakeOrder();
      }
    });
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_aother_action, "field 'btnOther' and method 'action'");
    target.btnOther = Utils.castView(view, R.id.btn_aother_action, "field 'btnOther'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
    target.emptyFooter = Utils.findRequiredView(source, R.id.empty_footer, "field 'emptyFooter'");
    target.ivFirstTag = Utils.findRequiredViewAsType(source, R.id.iv_first_tag, "field 'ivFirstTag'", ImageView.class);
    target.vRedPacket = Utils.findRequiredView(source, R.id.v_red_packet, "field 'vRedPacket'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskRecommendViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.llAccept = null;
    target.vpOrders = null;
    target.btnOther = null;
    target.emptyFooter = null;
    target.ivFirstTag = null;
    target.vRedPacket = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released holder.
    acceptView.setOnClickListener(null);
    acceptView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
