package com.velvafen.mobile.resident.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.view.AssginScrollView;
import com.velvafen.mobile.resident.R;

import h.c.b;
import h.c.c_2;

/**
 * Binds the views and both click targets of the item view; an instance binds only once.
 */
public class ResidentRefreshListOrderItemView_ViewBinding implements Unbinder {
   public ResidentRefreshListOrderItemView target;
   public View groupView;
   public View priceView;

   public ResidentRefreshListOrderItemView_ViewBinding(final ResidentRefreshListOrderItemView target, View source) {
      this.target = target;
      target.bgOrderColor = c_2.c(source, R.id.bg_order_color, "field 'bgOrderColor'");
      target.tvConfig = c_2.d(source, R.id.tv_config, "field 'tvConfig'", TextView.class);
      target.tvResidentLabel = c_2.d(source, R.id.tv_resident_label, "field 'tvResidentLabel'", TextView.class);
      target.tvIncome = c_2.d(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.tvTips = c_2.d(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.tvTimeLimit = c_2.d(source, R.id.time_limit_tv, "field 'tvTimeLimit'", TextView.class);
      target.tvDynamicTimeLimit = c_2.d(source, R.id.dynamic_time_limit_tv, "field 'tvDynamicTimeLimit'", TextView.class);
      target.tvStrongOrder = c_2.d(source, R.id.tv_resident_strong_order, "field 'tvStrongOrder'", TextView.class);
      // group_ll is both a bound field and a click target, so its view is kept for clearing the
      // listener.
      View view = c_2.c(source, R.id.group_ll, "field 'llayGroup' and method 'toOrderDetail'");
      target.llayGroup = c_2.a(view, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
      this.groupView = view;
      view.setOnClickListener(new b() {
         @Override
         public void a(View clicked) {
            target.toOrderDetail(clicked);
         }
      });
      target.scrollView = c_2.d(source, R.id.scroll_view, "field 'scrollView'", AssginScrollView.class);
      target.divider = c_2.c(source, R.id.header_divider, "field 'divider'");
      target.llHelpBuy = c_2.c(source, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
      target.tvHelpBuyTag = c_2.d(source, R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
      target.tvHelpBuy = c_2.d(source, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);
      target.llTimeLimit = c_2.d(source, R.id.time_limit_ll, "field 'llTimeLimit'", LinearLayout.class);
      // task_price_rl has no field, only the click listener, so only the view is kept.
      view = c_2.c(source, R.id.task_price_rl, "method 'toOrderDetail'");
      this.priceView = view;
      view.setOnClickListener(new b() {
         @Override
         public void a(View clicked) {
            target.toOrderDetail(clicked);
         }
      });
   }

   /**
    * A second call throws, because target is nulled on the first; listeners are removed so the
    * views stop pointing at the target.
    */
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
