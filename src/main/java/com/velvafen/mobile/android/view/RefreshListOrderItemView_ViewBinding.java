/*
 * Connects the view fields of RefreshListOrderItemView to views in its inflated layout, and routes
 * clicks on the group row and the price header to toOrderDetail. The constructor finds each
 * required id under source, checks its type and assigns the matching package-private field. It
 * keeps the two clickable views so that unbind can detach their listeners. unbind nulls every
 * field and may run only once.
 */
package com.velvafen.mobile.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class RefreshListOrderItemView_ViewBinding implements Unbinder {
  private RefreshListOrderItemView target;

  /**
   * The group row that carries the toOrderDetail click listener, kept so unbind can remove it.
   */
  private View groupView;

  /**
   * The price header that also opens the detail, kept for the same reason.
   */
  private View taskPriceView;

  @UiThread
  public RefreshListOrderItemView_ViewBinding(RefreshListOrderItemView target, View source) {
    this.target = target;

    target.bgOrderColor = Utils.findRequiredView(source, R.id.bg_order_color, "field 'bgOrderColor'");
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_tv, "field 'tvTimeLimit'", TextView.class);
    target.tvDynamicTimeLimit = Utils.findRequiredViewAsType(source, R.id.dynamic_time_limit_tv, "field 'tvDynamicTimeLimit'", TextView.class);
    target.ivTags = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTags'", ImageView.class);
    View view;
    // One lookup serves two purposes: the field cast to LinearLayout and the click target, so the
    // id is required for both.
    view = Utils.findRequiredView(source, R.id.group_ll, "field 'llayGroup' and method 'toOrderDetail'");
    target.llayGroup = Utils.castView(view, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
    groupView = view;
    // Debounced so rapid repeat taps on the row do not open the detail several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrderDetail(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.srl_refresh_order, "field 'scrollView'", AssginScrollView.class);
    target.divider = Utils.findRequiredView(source, R.id.header_divider, "field 'divider'");
    target.llHelpBuy = Utils.findRequiredView(source, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
    target.tvHelpBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
    target.tvHelpBuy = Utils.findRequiredViewAsType(source, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);
    target.llTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_ll, "field 'llTimeLimit'", LinearLayout.class);
    target.tvSoonOverTime = Utils.findRequiredViewAsType(source, R.id.tv_soon_over_time, "field 'tvSoonOverTime'", TextView.class);
    target.tvExpectedDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_item_expected_delivery_time, "field 'tvExpectedDeliveryTime'", TextView.class);
    // The price header is looked up only for its click; no field stores it on the target.
    view = Utils.findRequiredView(source, R.id.task_price_rl, "method 'toOrderDetail'");
    taskPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrderDetail(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshListOrderItemView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgOrderColor = null;
    target.tvConfig = null;
    target.tvIncome = null;
    target.tvTips = null;
    target.tvTimeLimit = null;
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

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the old target.
    groupView.setOnClickListener(null);
    groupView = null;
    taskPriceView.setOnClickListener(null);
    taskPriceView = null;
  }
}
