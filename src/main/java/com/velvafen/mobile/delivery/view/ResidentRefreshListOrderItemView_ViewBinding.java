/*
 * Binds an order-item view's child views by id into fields of its target and sends taps on two
 * areas to target.toOrderDetail(). The constructor looks up every id in source; Butter Knife's
 * required lookups throw if an id is missing or has the wrong type, so the layout must contain all
 * of them. The two clickable views are kept in fields of this binder so that unbind can remove
 * their listeners. The binder expects one constructor call, then at most one unbind, which clears
 * everything the constructor set.
 */
package com.velvafen.mobile.delivery.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ResidentRefreshListOrderItemView_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private ResidentRefreshListOrderItemView target;
    /**
     * Kept only so unbind can detach the click listener set on group_ll.
     */
    private View groupView;
    private View taskPriceView;

    public ResidentRefreshListOrderItemView_ViewBinding(final ResidentRefreshListOrderItemView target,
                                                        View source) {
        this.target = target;
        // The quoted description only names the field in the exception thrown when the id is
        // absent.
        target.bgOrderColor = Utils.findRequiredView(source, R.id.bg_order_color, "field \'bgOrderColor\'");
        target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_config, "field \'tvConfig\'", TextView.class);
        target.tvResidentLabel = Utils.findRequiredViewAsType(source, R.id.tv_resident_label, "field \'tvResidentLabel\'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field \'tvIncome\'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field \'tvTips\'", TextView.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_tv, "field \'tvTimeLimit\'", TextView.class);
        target.tvDynamicTimeLimit = Utils.findRequiredViewAsType(source, R.id.dynamic_time_limit_tv, "field \'tvDynamicTimeLimit\'", TextView.class);
        // A single lookup serves both the llayGroup field and the click handler, which is why the
        // description names both.
        View groupView = Utils.findRequiredView(source, R.id.group_ll, "field \'llayGroup\' and method \'toOrderDetail\'");
        // castView checks the view found above against LinearLayout instead of looking it up a
        // second time.
        target.llayGroup = Utils.castView(groupView, R.id.group_ll, "field \'llayGroup\'", LinearLayout.class);
        this.groupView = groupView;
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.toOrderDetail();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field \'scrollView\'", AssginScrollView.class);
        target.divider = Utils.findRequiredView(source, R.id.header_divider, "field \'divider\'");
        target.llHelpBuy = Utils.findRequiredView(source, R.id.ll_order_help_buy_tag, "field \'llHelpBuy\'");
        target.tvHelpBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_order_help_buy_tag, "field \'tvHelpBuyTag\'", TextView.class);
        target.tvHelpBuy = Utils.findRequiredViewAsType(source, R.id.tv_help_buy, "field \'tvHelpBuy\'", TextView.class);
        target.llTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_ll, "field \'llTimeLimit\'", LinearLayout.class);
        // task_price_rl is not stored on target; it is looked up only to open the order detail
        // when tapped, the same as group_ll.
        View taskPriceView = Utils.findRequiredView(source, R.id.task_price_rl, "method \'toOrderDetail\'");
        this.taskPriceView = taskPriceView;
        taskPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.toOrderDetail();
            }
        });
    }

    @Override
    public void unbind() {
        ResidentRefreshListOrderItemView target = this.target;
        // Calling unbind a second time fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgOrderColor = null;
        target.tvConfig = null;
        target.tvResidentLabel = null;
        target.tvIncome = null;
        target.tvTips = null;
        target.tvTimeLimit = null;
        target.tvDynamicTimeLimit = null;
        target.llayGroup = null;
        target.scrollView = null;
        target.divider = null;
        target.llHelpBuy = null;
        target.tvHelpBuyTag = null;
        target.tvHelpBuy = null;
        target.llTimeLimit = null;

        // Removing the listeners drops the anonymous listeners' reference to target, so a view
        // that outlives the item no longer holds it.
        groupView.setOnClickListener(null);
        groupView = null;

        taskPriceView.setOnClickListener(null);
        taskPriceView = null;
    }

}
