/*
 * Renders one filter group's options and highlights each option whose value equals selectedValue
 * with red text, a selected background and a visible icon.
 */
package com.velvafen.mobile.timely.ordersetting.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;

import java.util.List;

public class OrderFilterOptionAdapter extends EasyQuickAdapter<OrderFilterOption> {
    public Context context;
    /**
     * Compared with option values, not positions, so options sharing one value are highlighted
     * together.
     */
    public int selectedValue;

    public OrderFilterOptionAdapter(Context context, int selectedValue, List<OrderFilterOption> data) {
        super(R.layout.item_order_option, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        // Every row is redrawn because the previously highlighted row must also be repainted in
        // the default look.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, OrderFilterOption item) {
        helper.setText(R.id.tv_order_filter_option, item.getOptionName());
        if (selectedValue == item.getValue()) {
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.red_ff7043))
                .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_selected)
                .setVisible(R.id.iv_order_filter_icon, true);

        } else {
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.black_333333))
                .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_default)
                .setGone(R.id.iv_order_filter_icon, false);
        }
    }
}
