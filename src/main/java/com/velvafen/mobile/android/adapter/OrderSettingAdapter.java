/*
 * Lists setting items with a title, an optional description, a check icon on the selected row and
 * dividers between rows. The selection comes from the constructor, and setSelectedPosition changes
 * it and redraws every row.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderSettingAdapter extends EasyQuickAdapter {

    private int selectedPosition = -1;
    /**
     * Stored at construction but not read anywhere in this class.
     */
    private int filterType;

    public OrderSettingAdapter(int layoutResId, @Nullable List<OrderSettingItem> data, int filterType, int position) {
        super(layoutResId, data);
        this.filterType = filterType;
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OrderSettingItem) item);
    }

    protected void bindItem(BaseViewHolder helper, OrderSettingItem item) {
        // An empty description makes its view gone. The check icon and the divider use setVisible,
        // so a hidden one still keeps its space. With 4 items, only position 3 has no divider.
        helper.setText(R.id.tv_item_order_filter_details_title, item.getName())
                .setText(R.id.tv_item_order_filter_details_content, item.getDesc())
                .setGone(R.id.tv_item_order_filter_details_content, !TextUtils.isEmpty(item.getDesc()))
                .setVisible(R.id.iv_item_order_filter_details, selectedPosition == helper.getAdapterPosition())
                .setVisible(R.id.divider_item_order_filter, helper.getAdapterPosition() != (getItemCount() - 1));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
