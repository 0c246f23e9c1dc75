package com.velvafen.mobile.timely.mytask.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.order.ExponentialOrderTagView;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds a recommended-task row's views to MyTaskRecommendViewHolder with ButterKnife helpers. The
 * constructor fills the holder's fields from source and attaches debounced click listeners that
 * call clickTakeOrder and action. unbind nulls those fields and detaches the listeners, and may
 * run only once per binding.
 */
public class MyTaskRecommendViewHolder_ViewBinding implements Unbinder {
  public MyTaskRecommendViewHolder target;

  /**
   * This field and the next keep the two clickable views, so unbind can remove their listeners
   * after the holder's fields are cleared.
   */
  public View acceptButtonView;

  public View otherActionView;

  public MyTaskRecommendViewHolder_ViewBinding(final MyTaskRecommendViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // A single lookup gives both the psbtnAccept field and the listener's view. Its click calls
    // clickTakeOrder, the same method the holder's slide listener calls.
    view = Utils.findRequiredView(source, R.id.psbtn_recommend_accept, "field 'psbtnAccept' and method 'clickTakeOrder'");
    target.psbtnAccept = Utils.castView(view, R.id.psbtn_recommend_accept, "field 'psbtnAccept'", PrimarySlideButton.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTakeOrder();
      }
    });
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", RefreshListOrderItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_aother_action, "field 'btnOther' and method 'action'");
    target.btnOther = Utils.castView(view, R.id.btn_aother_action, "field 'btnOther'", CommonButtonLinearLayout.class);
    otherActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    target.emptyFooter = Utils.findRequiredView(source, R.id.empty_footer, "field 'emptyFooter'");
    target.exponentialScoreRewardTipView = Utils.findRequiredViewAsType(source, R.id.recommend_list_exponential_score_reward, "field 'exponentialScoreRewardTipView'", ExponentialOrderTagView.class);
  }

  @Override
  public void unbind() {
    MyTaskRecommendViewHolder target = this.target;
    // A repeated call throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.psbtnAccept = null;
    target.vpOrders = null;
    target.btnOther = null;
    target.emptyFooter = null;
    target.exponentialScoreRewardTipView = null;

    // Detaching the listeners stops the views from calling into the holder once it is unbound.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    otherActionView.setOnClickListener(null);
    otherActionView = null;
  }
}
