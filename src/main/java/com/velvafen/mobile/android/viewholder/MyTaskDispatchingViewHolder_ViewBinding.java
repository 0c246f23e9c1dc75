/*
 * Connects MyTaskDispatchingViewHolder to its item view. The constructor looks up each required
 * view by id and assigns it to the holder's field. It wires the three clickable views to finish,
 * finishLeftOperation and attractNewUser through debouncing listeners. Those three views are also
 * kept here so unbind can detach their listeners; unbind clears the holder's fields and may run
 * only once.
 */
package com.velvafen.mobile.android.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class MyTaskDispatchingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that is how a second unbind call is detected.
   */
  private MyTaskDispatchingViewHolder target;

  /**
   * These references exist only so unbind can remove the click listener from each clickable view.
   */
  private View finishOrderBtnView;
  private View finishOrderLeftBtnView;
  private View attractNewUserView;

  @UiThread
  public MyTaskDispatchingViewHolder_ViewBinding(final MyTaskDispatchingViewHolder holder, View source) {
    this.target = holder;

    View view;
    // findRequiredView throws when the id is not found under source; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
    holder.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
    this.finishOrderBtnView = view;
    // The debouncing listener ignores a second tap arriving before the first one has been handled,
    // so a quick double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
    holder.finishOrderLeftBtn = Utils.castView(view, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn'", TextView.class);
    this.finishOrderLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.finishLeftOperation();
      }
    });
    // finishOrderLl and tvAttractNewUser have no click handler, so no reference to them is kept
    // for unbind.
    holder.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
    view = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
    holder.llAttractNewUser = view;
    this.attractNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.attractNewUser();
      }
    });
    holder.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskDispatchingViewHolder target = this.target;
    // A second unbind call throws, because the first call nulls target here before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are nulled so the holder stops referencing the item views once unbound.
    target.finishOrderBtn = null;
    target.finishOrderLeftBtn = null;
    target.finishOrderLl = null;
    target.llAttractNewUser = null;
    target.tvAttractNewUser = null;

    // Listeners are removed because each one captures the holder; without this, the views would
    // keep calling into an unbound holder.
    this.finishOrderBtnView.setOnClickListener(null);
    this.finishOrderBtnView = null;
    this.finishOrderLeftBtnView.setOnClickListener(null);
    this.finishOrderLeftBtnView = null;
    this.attractNewUserView.setOnClickListener(null);
    this.attractNewUserView = null;
  }
}
