/*
 * Shows setting choices as rows. Each row has a title, a description that is hidden when empty, a
 * mark on the row whose adapter position equals selectedPosition, and a divider under every row
 * except the last.
 */
package com.velvafen.mobile.android.home.ordersetting.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderSettingAdapter extends EasyQuickAdapter<OrderSettingItem> {

    private int listType;
    private int selectedPosition = -1;

    public OrderSettingAdapter(int layoutResId, @Nullable List<OrderSettingItem> data, int listType,
                               int selectedPosition) {
        super(layoutResId, data);
        this.listType = listType;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSettingItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, OrderSettingItem item) {
        // setGone with !isEmpty hides the description when desc is empty. setVisible leaves the
        // mark's space in the layout when it is hidden. With four rows, getItemCount() - 1 is 3,
        // so only the row at position 3 has no divider.
        helper.setText(R.id.tv_item_order_filter_details_title, item.getName())
              .setText(R.id.tv_item_order_filter_details_content, item.getDesc())
              .setGone(R.id.tv_item_order_filter_details_content, !TextUtils.isEmpty(item.getDesc()))
              .setVisible(R.id.iv_item_order_filter_details,
                          selectedPosition == helper.getAdapterPosition())
              .setVisible(R.id.divider_item_order_filter,
                          helper.getAdapterPosition() != getItemCount() - 1);
    }

    /**
     * Redraws every row because both the old and new selected rows change. Passing -1 clears the
     * mark from all rows.
     */
    public void setSelectedPosition(int selectedIndex) {
        this.selectedPosition = selectedIndex;
        notifyDataSetChanged();
    }
}
