/*
 * Displays a group's options and highlights every option whose value equals the single
 * selectedValue. A match gets the selected text color, the selected background and a visible icon;
 * every other option gets the default style with its icon removed. setSelectedValue changes that
 * value and rebinds all rows.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;

import java.util.List;

public class OrderFilterOptionAdapter extends EasyQuickAdapter<OrderFilterOption> {

    private Context context;
    /**
     * Compared with option values, not positions; if no option carries this value, no row is
     * highlighted.
     */
    private int selectedValue;

    public OrderFilterOptionAdapter(Context context, int selectedValue, @Nullable List<OrderFilterOption> data) {
        super(R.layout.item_order_option, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override protected void convert(BaseViewHolder helper, OrderFilterOption item) {
        bindOption(helper, item);
    }

    protected void bindOption(final BaseViewHolder helper, final OrderFilterOption option) {
        helper.setText(R.id.tv_order_filter_option, option.getOptionName());
        if (selectedValue == option.getValue()) {
            // 选中状态
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.CS0))
                    .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_selected)
                    .setVisible(R.id.iv_order_filter_icon, true);
        } else {
            // 默认状态
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.brand_text_black))
                    .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_default)
                    .setGone(R.id.iv_order_filter_icon, false);
        }
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be rebound.
        notifyDataSetChanged();
    }
}
