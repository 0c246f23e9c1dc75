/*
 * Connects a ResidentRefreshListOrderItemView to its inflated layout. The constructor looks up
 * each required view by id in source and assigns it to the target's fields. It also attaches
 * debounced click listeners on the group and price views that call target.toOrderDetail. unbind
 * reverses this by nulling the target's fields and detaching both listeners, and it may run only
 * once.
 */
package com.velvafen.mobile.resident.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.resident.R;

public class ResidentRefreshListOrderItemView_ViewBinding implements Unbinder {
   /**
    * Held so unbind can clear the same target; it becomes null after unbind, which marks the
    * binding as cleared.
    */
   public ResidentRefreshListOrderItemView target;
   /**
    * Kept only so unbind can remove the click listeners; priceView is never stored on the target.
    */
   public View groupView;
   public View priceView;

   public ResidentRefreshListOrderItemView_ViewBinding(final ResidentRefreshListOrderItemView target, View source) {
      this.target = target;
      target.bgOrderColor = Utils.findRequiredView(source, R.id.bg_order_color, "field 'bgOrderColor'");
      target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
      target.tvResidentLabel = Utils.findRequiredViewAsType(source, R.id.tv_resident_label, "field 'tvResidentLabel'", TextView.class);
      target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_tv, "field 'tvTimeLimit'", TextView.class);
      target.tvDynamicTimeLimit = Utils.findRequiredViewAsType(source, R.id.dynamic_time_limit_tv, "field 'tvDynamicTimeLimit'", TextView.class);
      target.tvStrongOrder = Utils.findRequiredViewAsType(source, R.id.tv_resident_strong_order, "field 'tvStrongOrder'", TextView.class);
      // One lookup serves both the llayGroup field and the click handler, and castView then checks
      // the view is a LinearLayout.
      View view = Utils.findRequiredView(source, R.id.group_ll, "field 'llayGroup' and method 'toOrderDetail'");
      target.llayGroup = Utils.castView(view, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
      this.groupView = view;
      // The debouncing listener routes group taps to toOrderDetail, the same method the card's tag
      // strip calls on ACTION_UP.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.toOrderDetail(clicked);
         }
      });
      target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", AssginScrollView.class);
      target.divider = Utils.findRequiredView(source, R.id.header_divider, "field 'divider'");
      target.llHelpBuy = Utils.findRequiredView(source, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
      target.tvHelpBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
      target.tvHelpBuy = Utils.findRequiredViewAsType(source, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);
      target.llTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_ll, "field 'llTimeLimit'", LinearLayout.class);
      // The price area is bound only for its click, so this lookup is not assigned to any target
      // field.
      view = Utils.findRequiredView(source, R.id.task_price_rl, "method 'toOrderDetail'");
      this.priceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.toOrderDetail(clicked);
         }
      });
   }

   @Override
   public void unbind() {
      ResidentRefreshListOrderItemView boundTarget = this.target;
      if (boundTarget == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         boundTarget.bgOrderColor = null;
         boundTarget.tvConfig = null;
         boundTarget.tvResidentLabel = null;
         boundTarget.tvIncome = null;
         boundTarget.tvTips = null;
         boundTarget.tvTimeLimit = null;
         boundTarget.tvDynamicTimeLimit = null;
         boundTarget.tvStrongOrder = null;
         boundTarget.llayGroup = null;
         boundTarget.scrollView = null;
         boundTarget.divider = null;
         boundTarget.llHelpBuy = null;
         boundTarget.tvHelpBuyTag = null;
         boundTarget.tvHelpBuy = null;
         boundTarget.llTimeLimit = null;
         this.groupView.setOnClickListener(null);
         this.groupView = null;
         this.priceView.setOnClickListener(null);
         this.priceView = null;
      }
   }
}
