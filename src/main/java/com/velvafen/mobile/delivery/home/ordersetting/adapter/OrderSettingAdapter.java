/*
 * Lists OrderSettingItem rows with a title, an optional description, a check mark on the row at
 * selectedPosition and a divider under every row except the last. setSelectedPosition moves the
 * mark and redraws every row.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderSettingAdapter extends EasyQuickAdapter {

    private int selectedPosition = -1;
    private int initialValue;

    public OrderSettingAdapter(int layoutId, List<OrderSettingItem> list, int initialValue, int selectedPosition) {
        super(layoutId, list);
        this.initialValue = initialValue;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object dataItem) {
        renderItem(helper, (OrderSettingItem)dataItem);
    }

    protected void renderItem(BaseViewHolder helper, OrderSettingItem dataItem) {

        helper.setText(R.id.tv_item_order_filter_details_title, dataItem.getName())
            .setText(R.id.tv_item_order_filter_details_content, dataItem.getDesc())
            .setGone(R.id.tv_item_order_filter_details_content, !TextUtils.isEmpty(dataItem.getDesc()))
            .setVisible(R.id.iv_item_order_filter_details, selectedPosition == helper.getAdapterPosition())
            .setVisible(R.id.divider_item_order_filter, helper.getAdapterPosition() != getItemCount() - 1);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
