/*
 * Renders filter options as grid cells and highlights those whose value equals one adapter-wide
 * selectedValue. Highlighted cells get the selected text color and background and a visible icon;
 * all others get default styling with the icon removed. Selection is compared by value, not
 * position, so options with equal values all appear selected.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterOption;

import java.util.List;

public class OrderFilterOptionAdapter extends EasyQuickAdapter {

    private int selectedValue;
    private Context context;

    public OrderFilterOptionAdapter(Context context, int selectedValue, List<OrderFilterOption> list) {
        super(R.layout.item_order_option, list);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object dataItem) {
        renderOption(helper, (OrderFilterOption) dataItem);
    }

    protected void renderOption(BaseViewHolder helper, OrderFilterOption dataItem) {
        helper.setText(R.id.tv_order_filter_option, dataItem.getOptionName());

        // Both branches set text color, background and icon, so a recycled cell never keeps the
        // other state's look.
        if(selectedValue == dataItem.getValue()){
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.CS0))
                .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_selected)
                .setVisible(R.id.iv_order_filter_icon, true);
        }else{
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.brand_text_black))
                .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_default)
                .setGone(R.id.iv_order_filter_icon, false);
        }
    }

    /**
     * Rebinds every cell so both the old and the new selection redraw.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        this.notifyDataSetChanged();
    }
}
