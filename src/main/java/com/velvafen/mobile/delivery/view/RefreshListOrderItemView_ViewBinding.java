/*
 * Connects an order list item to its layout. The constructor looks up each required child by id,
 * casts it where a type is given and stores it in a field of the target. Two views get click
 * listeners that forward to target.toOrderDetail with the clicked view. unbind clears every field,
 * removes both listeners and may run only once per binding.
 */
package com.velvafen.mobile.delivery.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.delivery.R;

public class RefreshListOrderItemView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor. unbind sets it to null, and that null is how unbind tells a cleared
   * binding apart.
   */
  public RefreshListOrderItemView target;

  /**
   * Kept only so that unbind can remove the listeners set on these two views.
   */
  public View llayGroupClickView;
  public View taskPriceClickView;

  public RefreshListOrderItemView_ViewBinding(final RefreshListOrderItemView target,
      View source) {
    this.target = target;

     // Butter Knife's required lookups throw when the id is missing. The quoted description names
     // the field in that error. The AsType variants also check the view's class.
     target.bgOrderColor = Utils.findRequiredView(source, R.id.bg_order_color, "field 'bgOrderColor'");
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
    this.target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.exponentialScoreView = Utils.findRequiredViewAsType(source, R.id.exponential_score_view,
        "field 'exponentialScoreView'", ExponentialScoreView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    this.target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_tv, "field 'tvTimeLimit'", CountDownTimeTextView.class);
    this.target.returnArriveShopStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_delivery_return_arrive_shop_status_desc,
        "field 'returnArriveShopStatusDesc'", TextView.class);
    target.tvDynamicTimeLimit = Utils.findRequiredViewAsType(source, R.id.dynamic_time_limit_tv,
        "field 'tvDynamicTimeLimit'", TextView.class);
    target.ivTags = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTags'",
        ImageView.class);
    View view;
    // One lookup serves both the llayGroup field and the click method, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.group_ll, "field 'llayGroup' and method 'toOrderDetail'");
    target.llayGroup = Utils.castView(view, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
    llayGroupClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderDetail(p0);
      }
    });
     target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", AssginScrollView.class);
     target.divider = Utils.findRequiredView(source, R.id.header_divider, "field 'divider'");
     target.llHelpBuy = Utils.findRequiredView(source, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
     target.tvHelpBuyTag = Utils.findRequiredViewAsType(source,
         R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
     target.tvHelpBuy = Utils.findRequiredViewAsType(source, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);

     target.llTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_ll, "field 'llTimeLimit'", LinearLayout.class);
    target.tvSoonOverTime = Utils.findRequiredViewAsType(source,
        R.id.tv_soon_over_time, "field 'tvSoonOverTime'", TextView.class);
    target.tvExpectedDeliveryTime = Utils.findRequiredViewAsType(source,
        R.id.tv_item_expected_delivery_time, "field 'tvExpectedDeliveryTime'", TextView.class);
     target.ivIncomeQuestion = Utils.findRequiredViewAsType(source, R.id.iv_income_question, "field 'ivIncomeQuestion'", ImageView.class);
        // task_price_rl has no field; it is bound only for its click, which leads to the same
        // toOrderDetail as the group view.
        view = Utils.findRequiredView(source, R.id.task_price_rl, "method 'toOrderDetail'");
    taskPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderDetail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefreshListOrderItemView target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, and the local copy keeps the view reachable for
    // the steps below.
    this.target = null;

    // Each field is set to null so the target no longer holds its child views after unbinding.
    target.bgOrderColor = null;
    target.tvConfig = null;
    target.tvIncome = null;
    target.exponentialScoreView = null;
    target.tvTips = null;
    target.tvTimeLimit = null;
    target.returnArriveShopStatusDesc = null;
    target.tvDynamicTimeLimit = null;
    target.ivTags = null;
    target.llayGroup = null;
    target.scrollView = null;
    target.divider = null;
    target.llHelpBuy = null;
    target.tvHelpBuyTag = null;
    target.tvHelpBuy = null;

    target.llTimeLimit = null;
    target.tvSoonOverTime = null;
    target.tvExpectedDeliveryTime = null;
    target.ivIncomeQuestion = null;

    // Removing the listeners stops later clicks from reaching the target.
    llayGroupClickView.setOnClickListener(null);
    llayGroupClickView = null;
      taskPriceClickView.setOnClickListener(null);
      taskPriceClickView = null;
  }
}
