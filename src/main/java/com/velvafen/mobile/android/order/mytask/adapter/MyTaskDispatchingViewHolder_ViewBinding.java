/*
 * Binds MyTaskDispatchingViewHolder's views and click handlers from its row layout. Three views
 * get debouncing click listeners that call finish, finishLeftOperation and attractNewUser on the
 * holder. Those views are also kept in fields here, so unbind can detach the listeners after
 * clearing the holder's fields.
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

public class MyTaskDispatchingViewHolder_ViewBinding implements Unbinder {
  private MyTaskDispatchingViewHolder target;

  private View viewFinishOrderBtn;

  private View viewFinishOrderLeftBtn;

  private View viewAttractNewUser;

  @UiThread
  public MyTaskDispatchingViewHolder_ViewBinding(final MyTaskDispatchingViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View; castView then checks that it is a TextView for the
    // field, while the same instance takes the listener.
    view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
    target.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
    viewFinishOrderBtn = view;
    // DebouncingOnClickListener drops further taps arriving before the main thread has handled the
    // current one, so a quick double tap does not run finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
    target.finishOrderLeftBtn = Utils.castView(view, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn'", TextView.class);
    viewFinishOrderLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishLeftOperation();
      }
    });
    target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
    // No cast is needed here because llAttractNewUser is a plain View field.
    view = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
    target.llAttractNewUser = view;
    viewAttractNewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attractNewUser();
      }
    });
    target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskDispatchingViewHolder target = this.target;
    // Clearing target first makes a second call fail here instead of reaching the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.finishOrderBtn = null;
    target.finishOrderLeftBtn = null;
    target.finishOrderLl = null;
    target.llAttractNewUser = null;
    target.tvAttractNewUser = null;
    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the holder as target.
    viewFinishOrderBtn.setOnClickListener(null);
    viewFinishOrderBtn = null;
    viewFinishOrderLeftBtn.setOnClickListener(null);
    viewFinishOrderLeftBtn = null;
    viewAttractNewUser.setOnClickListener(null);
    viewAttractNewUser = null;
  }
}
