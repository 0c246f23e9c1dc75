/*
 * Shows the options of one filter group. Every option whose value equals selectedValue is
 * highlighted: CS0 text color, the selected background and a visible iv_order_filter_icon. Other
 * options get black text, the default background and no icon. Selection is by value, not position,
 * so if no option carries the value nothing is highlighted, and options sharing a value are
 * highlighted together.
 */
package com.velvafen.mobile.android.home.ordersetting.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;

import java.util.List;

public class OrderFilterOptionAdapter extends EasyQuickAdapter<OrderFilterOption> {
    private Context context;
    private int selectedValue;

    public OrderFilterOptionAdapter(Context context, int selectedValue,
                                    @Nullable List<OrderFilterOption> data) {
        super(R.layout.item_order_option, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderFilterOption item) {
        bindOption(helper, item);
    }

    protected void bindOption(BaseViewHolder helper, OrderFilterOption item) {
        helper.setText(R.id.tv_order_filter_option, item.getOptionName());

        if (selectedValue == item.getValue()) {
            helper.setTextColor(R.id.tv_order_filter_option,
                                ContextCompat.getColor(context, R.color.CS0))
                  .setBackgroundRes(R.id.tv_order_filter_option,
                                    R.drawable.bg_order_filter_option_selected)
                  .setVisible(R.id.iv_order_filter_icon, true);
        } else {
            helper.setTextColor(R.id.tv_order_filter_option,
                                ContextCompat.getColor(context, R.color.brand_text_black))
                  .setBackgroundRes(R.id.tv_order_filter_option,
                                    R.drawable.bg_order_filter_option_default)
                  .setGone(R.id.iv_order_filter_icon, false);
        }
    }

    /**
     * Redraws the whole list, because both the previously and the newly selected rows must change.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }
}
