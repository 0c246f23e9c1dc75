/*
 * Connects ResidentRefreshListOrderItemView to its inflated layout. The constructor looks up each
 * child by id, assigns it to the matching field, and gives the group and price containers
 * debounced click listeners that call toOrderDetail. unbind reverses this by clearing the fields
 * and listeners, and it works only once per binding.
 */
package com.velvafen.mobile.android.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ResidentRefreshListOrderItemView_ViewBinding implements Unbinder {
    private ResidentRefreshListOrderItemView target;
    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View groupView;
    private View taskPriceView;

    @UiThread
    public ResidentRefreshListOrderItemView_ViewBinding(ResidentRefreshListOrderItemView target, View view) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong type fails the binding, and the quoted
        // field name goes into the error message.
        target.bgOrderColor = Utils.findRequiredView(view, R.id.bg_order_color, "field 'bgOrderColor'");
        target.tvConfig = Utils.findRequiredViewAsType(view, R.id.tv_config, "field 'tvConfig'", TextView.class);
        target.tvResidentLabel = Utils.findRequiredViewAsType(view, R.id.tv_resident_label, "field 'tvResidentLabel'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(view, 2131297820, "field 'tvIncome'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(view, 2131298115, "field 'tvTips'", TextView.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(view, R.id.time_limit_tv, "field 'tvTimeLimit'", TextView.class);
        target.tvDynamicTimeLimit = Utils.findRequiredViewAsType(view, R.id.dynamic_time_limit_tv, "field 'tvDynamicTimeLimit'", TextView.class);

        // The group container is both a field and a click target, so it is looked up once, cast
        // for the field and kept for unbind.
        View innerSource = Utils.findRequiredView(view, R.id.group_ll, "field 'llayGroup' and method 'toOrderDetail'");
        target.llayGroup = Utils.castView(innerSource, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
        groupView = innerSource;
        // Clicks are forwarded through a debounced listener to toOrderDetail with the clicked
        // view.
        groupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toOrderDetail(v);
            }
        });

        target.scrollView = Utils.findRequiredViewAsType(view, 2131297420, "field 'scrollView'", AssginScrollView.class);
        target.divider = Utils.findRequiredView(view, R.id.header_divider, "field 'divider'");
        target.llHelpBuy = Utils.findRequiredView(view, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
        target.tvHelpBuyTag = Utils.findRequiredViewAsType(view, R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
        target.tvHelpBuy = Utils.findRequiredViewAsType(view, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);
        target.llTimeLimit = Utils.findRequiredViewAsType(view, R.id.time_limit_ll, "field 'llTimeLimit'",
                LinearLayout.class);

        // The price container has no field, only the click handler.
        innerSource = Utils.findRequiredView(view, R.id.task_price_rl, "method 'toOrderDetail'");
        taskPriceView = innerSource;
        taskPriceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toOrderDetail(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResidentRefreshListOrderItemView target = this.target;
        // A second call throws, because the first call has cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the target's references to the layout's views.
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

        // The listeners are removed before the references are dropped, so the containers no longer
        // call into the target.
        groupView.setOnClickListener(null);
        groupView = null;
        taskPriceView.setOnClickListener(null);
        taskPriceView = null;
    }
}
