/*
 * Renders order filter options as rows with a title, an optional description, a check mark on one
 * selected row and a divider between rows.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderFilterAdapter extends EasyQuickAdapter<OrderSettingItem> {

    /**
     * In mode 3 the description view is hidden; other values show it.
     */
    private int mode;
    /**
     * Adapter position that gets the check mark; -1 matches no row.
     */
    private int selectPosition = -1;

    public OrderFilterAdapter(int layoutResId, @Nullable List<OrderSettingItem> data, int mode, int selectPosition) {
        super(layoutResId, data);
        this.mode = mode;
        this.selectPosition = selectPosition;
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderSettingItem item) {

        // Visibility is decided on every bind from the adapter position. For example, with 4 items
        // the row at position 3 gets no divider, and only the row equal to selectPosition shows
        // its check mark.
        helper.setText(R.id.tv_item_order_filter_details_title, item.getName())
                .setText(R.id.tv_item_order_filter_details_content, item.getDesc())
                .setGone(R.id.tv_item_order_filter_details_content, mode == 3)
                .setVisible(R.id.iv_item_order_filter_details, selectPosition == helper.getAdapterPosition())
                .setVisible(R.id.divider_item_order_filter,helper.getAdapterPosition() != getItemCount()-1);

    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row, because both the previously and the newly selected rows must change
        // their check mark.
        notifyDataSetChanged();
    }
}
