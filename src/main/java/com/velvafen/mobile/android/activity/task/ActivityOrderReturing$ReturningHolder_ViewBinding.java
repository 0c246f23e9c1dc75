/*
 * Binds the row views of a ReturningHolder and connects two click handlers to its methods. The
 * constructor looks up five required views under source and stores them in the holder's fields. It
 * then attaches debouncing click listeners that call remark() and todetail(). unbind() reverses
 * all of this by nulling the fields and detaching both listeners, so it can only follow the
 * constructor and can only run once.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

public class ActivityOrderReturing$ReturningHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the bindings. unbind() sets it to null, and that null is how a second
   * unbind() call is detected.
   */
  private ActivityOrderReturing.ReturningHolder target;

  /**
   * Kept only so unbind() can remove the listener set on this view; the next field serves the same
   * purpose for the detail view.
   */
  private View view2131756008;

  private View view2131756004;

  @UiThread
  public ActivityOrderReturing$ReturningHolder_ViewBinding(
      final ActivityOrderReturing.ReturningHolder target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvFlowType = Utils.findRequiredViewAsType(source, R.id.tv_order_flow_type, "field 'tvFlowType'", TextView.class);
    target.tvSupplierAddress = Utils.findRequiredViewAsType(source, R.id.supplier_address_tv, "field 'tvSupplierAddress'", TextView.class);
    target.tvSupplierName = Utils.findRequiredViewAsType(source, R.id.supplier_name_tv, "field 'tvSupplierName'", TextView.class);
    // findRequiredView throws an exception naming the method 'remark' if the row layout lacks this
    // view, so such a layout cannot be bound at all.
    view = Utils.findRequiredView(source, R.id.tv_remark_send, "method 'remark'");
    view2131756008 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // remark() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark();
      }
    });
    view = Utils.findRequiredView(source, R.id.llay_detail, "method 'todetail'");
    view2131756004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderReturing.ReturningHolder target = this.target;
    // Checking and clearing target first makes a repeated unbind() fail fast, instead of nulling
    // fields and listeners a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.tvNotice = null;
    target.tvFlowType = null;
    target.tvSupplierAddress = null;
    target.tvSupplierName = null;

    view2131756008.setOnClickListener(null);
    view2131756008 = null;
    view2131756004.setOnClickListener(null);
    view2131756004 = null;
  }
}
