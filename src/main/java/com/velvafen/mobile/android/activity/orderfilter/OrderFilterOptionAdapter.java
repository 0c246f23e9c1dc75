/*
 * Binds a list of filter options and draws as selected each option whose value equals
 * selectedValue. Every row compares its option's value with that one int, and setSelectedValue
 * replaces the int and rebinds every row.
 */
package com.velvafen.mobile.android.activity.orderfilter;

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
     * Compared with each option's getValue(); a value that matches no option leaves every row
     * unselected.
     */
    private int selectedValue;


    public OrderFilterOptionAdapter(Context context, int selectedValue, @Nullable List<OrderFilterOption> data) {
        super(R.layout.item_order_option, data);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderFilterOption item) {
        bindOption(helper, item);
    }

    protected void bindOption(BaseViewHolder helper, OrderFilterOption option) {
        helper.setText(R.id.tv_order_filter_option, option.getOptionName());
        // Example: with selectedValue 2 and options valued 1, 2 and 3, only the second row gets
        // the selected text color, background and visible icon. Both branches set all three
        // properties, so a recycled row never keeps the other state's look.
        if (selectedValue == option.getValue()) {
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.CS0))
                    .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_selected)
                    .setVisible(R.id.iv_order_filter_icon, true);
        } else {
            // Unselected rows get the default color and background, and the icon is removed from
            // the layout.
            helper.setTextColor(R.id.tv_order_filter_option, ContextCompat.getColor(context, R.color.brand_text_black))
                    .setBackgroundRes(R.id.tv_order_filter_option, R.drawable.bg_order_filter_option_default)
                    .setGone(R.id.iv_order_filter_icon, false);
        }
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        // A full refresh is needed because both the previously selected rows and the newly
        // selected rows change appearance.
        notifyDataSetChanged();
    }
}
