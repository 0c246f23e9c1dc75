/*
 * Binds the seven header views of Land3TongRefreshListOrderItemView from an inflated view tree by
 * id, and sets those fields back to null on unbind so the view stops holding them.
 */
package com.velvafen.mobile.land.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class Land3TongRefreshListOrderItemView_ViewBinding implements Unbinder {
    public Land3TongRefreshListOrderItemView target;

    /**
     * Typed lookups throw when an id is missing or the view has the wrong type. llHelpBuy is
     * declared as a plain View, so it needs only the presence check.
     */
    public Land3TongRefreshListOrderItemView_ViewBinding(Land3TongRefreshListOrderItemView target, View source) {
        this.target = target;

        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit_tv, "field 'tvTimeLimit'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.llayGroup = Utils.findRequiredViewAsType(source, R.id.group_ll, "field 'llayGroup'", LinearLayout.class);
        target.llHelpBuy = Utils.findRequiredView(source, R.id.ll_order_help_buy_tag, "field 'llHelpBuy'");
        target.tvHelpBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_order_help_buy_tag, "field 'tvHelpBuyTag'", TextView.class);
        target.tvHelpBuy = Utils.findRequiredViewAsType(source, R.id.tv_help_buy, "field 'tvHelpBuy'", TextView.class);
    }

    @Override
    public void unbind() {
        Land3TongRefreshListOrderItemView target = this.target;
        // Clearing target on the first call makes a repeated unbind throw instead of clearing a
        // view that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIncome = null;
        target.tvTimeLimit = null;
        target.tvTips = null;
        target.llayGroup = null;
        target.llHelpBuy = null;
        target.tvHelpBuyTag = null;
        target.tvHelpBuy = null;
    }
}
