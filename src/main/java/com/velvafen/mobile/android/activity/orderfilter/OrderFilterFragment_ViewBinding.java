/*
 * Connects OrderFilterFragment's three view fields to the inflated layout and sends clicks on
 * reset and confirm to the fragment's handlers. The constructor looks up each required view and
 * keeps the two clickable ones so that unbind can detach their listeners. unbind clears the
 * fragment fields and may run only once.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {
  private OrderFilterFragment target;

  private View resetView;

  private View confirmView;

  @UiThread
  public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the layout lacks the id, rather than
    // leaving the field null.
    target.rvOrderFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_order_filter, "field 'rvOrderFilter'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onResetClick'");
    target.tvReset = butterknife.internal.Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    resetView = view;
    // The debouncing listener drops a click that follows too soon after an accepted one, so rapid
    // taps do not call onResetClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onResetClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = butterknife.internal.Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFilterFragment target = this.target;
    // A second unbind is rejected; nulling target before anything else is what marks the binding
    // as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrderFilter = null;
    target.tvReset = null;
    target.tvConfirm = null;

    // The anonymous listeners capture the fragment, so removing them lets the fragment be
    // released.
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
