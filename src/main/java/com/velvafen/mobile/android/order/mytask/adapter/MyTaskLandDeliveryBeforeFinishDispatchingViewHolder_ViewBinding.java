/*
 * Connects a MyTaskLandDeliveryBeforeFinishDispatchingViewHolder to the views of its item layout.
 * The constructor looks up each required view inside source and stores it in the holder's fields.
 * It also attaches debounced click listeners that call finish, finishLeftOperation and
 * attractNewUser on the holder. unbind reverses this by nulling the holder's view fields, removing
 * the three listeners and dropping the holder reference, and it may run only once per binding.
 */
package com.velvafen.mobile.android.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class MyTaskLandDeliveryBeforeFinishDispatchingViewHolder_ViewBinding implements Unbinder {
  private MyTaskLandDeliveryBeforeFinishDispatchingViewHolder target;

  /**
   * The three clickable views are kept here, apart from the holder's fields, so unbind can still
   * detach their listeners after it has nulled the holder's references.
   */
  private View viewFinishOrderBtn;

  private View viewFinishOrderLeftBtn;

  private View viewAttractNewUser;

  @UiThread
  public MyTaskLandDeliveryBeforeFinishDispatchingViewHolder_ViewBinding(
      final MyTaskLandDeliveryBeforeFinishDispatchingViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception whose message names the field and method given in the
    // description when the id is absent from source, so a layout missing any of these views fails
    // at construction.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
    target.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
    viewFinishOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    // tvFinishOrderLeftBtn only holds the label and gets no listener; clicks go to the
    // finish_order_left_btn container bound next, which is stored as a plain View without a cast.
    target.tvFinishOrderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_finish_order_left_btn, "field 'tvFinishOrderLeftBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
    target.finishOrderLeftBtn = view;
    viewFinishOrderLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishLeftOperation();
      }
    });
    target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
    view = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
    target.llAttractNewUser = view;
    viewAttractNewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attractNewUser();
      }
    });
    target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
    target.tvTelStatus = Utils.findRequiredViewAsType(source, R.id.tv_tel_status, "field 'tvTelStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskLandDeliveryBeforeFinishDispatchingViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishOrderBtn = null;
    target.tvFinishOrderLeftBtn = null;
    target.finishOrderLeftBtn = null;
    target.finishOrderLl = null;
    target.llAttractNewUser = null;
    target.tvAttractNewUser = null;
    target.tvTelStatus = null;

    viewFinishOrderBtn.setOnClickListener(null);
    viewFinishOrderBtn = null;
    viewFinishOrderLeftBtn.setOnClickListener(null);
    viewFinishOrderLeftBtn = null;
    viewAttractNewUser.setOnClickListener(null);
    viewAttractNewUser = null;
  }
}
