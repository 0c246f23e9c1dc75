/*
 * Lists order setting choices, each with a title, an optional description, a check mark on the
 * selected position and a divider between rows.
 */
package com.velvafen.mobile.timely.ordersetting.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderSettingAdapter extends EasyQuickAdapter<OrderSettingItem> {
    public int selectedPosition = -1;
    public int defaultPosition;

    public OrderSettingAdapter(int layoutResId, List<OrderSettingItem> data, int defaultPosition, int selectedPosition) {
        super(layoutResId, data);
        this.defaultPosition = defaultPosition;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper,OrderSettingItem item) {
        // The description is shown only when non-empty, otherwise GONE; the check mark and divider
        // use setVisible, so false makes them INVISIBLE and keeps their space, and the divider is
        // hidden on the last row, e.g. position 3 of 4 items.
        helper.setText(R.id.tv_item_order_filter_details_title,item.getName())
                .setText(R.id.tv_item_order_filter_details_content,item.getDesc())
                .setGone(R.id.tv_item_order_filter_details_content,!TextUtils.isEmpty(item.getDesc()))
                .setVisible(R.id.iv_item_order_filter_details,selectedPosition ==helper.getAdapterPosition())
                .setVisible(R.id.divider_item_order_filter,helper.getAdapterPosition() != getItemCount()-1);

    }

    /**
     * Every row is repainted so the old check mark is cleared and the new one is drawn.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


}
