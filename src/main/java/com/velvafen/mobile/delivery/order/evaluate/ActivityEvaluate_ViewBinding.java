/*
 * Connects the three views of ActivityEvaluate's layout to its fields: the constructor looks each
 * one up by id through Butterknife, which throws if a view is missing or of another type, and
 * unbind clears them again.
 */
package com.velvafen.mobile.delivery.order.evaluate;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class ActivityEvaluate_ViewBinding implements Unbinder {
  public ActivityEvaluate target;

  /**
   * source is the root view that the id lookups search.
   */
  public ActivityEvaluate_ViewBinding(ActivityEvaluate target, View source) {
    this.target = target;

    target.ivCompleteOrderEvaluateClose = Utils.findRequiredViewAsType(source, R.id.iv_complete_order_evaluate_close, "field 'ivCompleteOrderEvaluateClose'", ImageView.class);
    target.rvCompleteOrderEvaluate = Utils.findRequiredViewAsType(source, R.id.rv_complete_order_evaluate, "field 'rvCompleteOrderEvaluate'", RecyclerView.class);
    target.tvCompleteOrderEvaluateSubmit = Utils.findRequiredViewAsType(source, R.id.tv_complete_order_evaluate_submit, "field 'tvCompleteOrderEvaluateSubmit'", CommonButtonLinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityEvaluate target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCompleteOrderEvaluateClose = null;
    target.rvCompleteOrderEvaluate = null;
    target.tvCompleteOrderEvaluateSubmit = null;
  }
}
