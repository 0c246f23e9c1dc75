/*
 * Lists OrderSettingItem rows, each with a title, a description shown only when non-empty, a mark
 * on the row at selectedPosition, and a divider under every row but the last. setSelectedPosition
 * moves the mark and rebinds all rows.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class OrderSettingAdapter extends EasyQuickAdapter<OrderSettingItem> {

    private int flag;
    /**
     * -1 marks no row, so no mark is shown until a position is set.
     */
    private int selectedPosition=-1;

    public OrderSettingAdapter(int layoutResId, @Nullable List<OrderSettingItem> data, int flag, int selectedPosition) {
        super(layoutResId, data);
        this.flag = flag;
        this.selectedPosition = selectedPosition;
    }

    @Override protected void convert(BaseViewHolder helper, OrderSettingItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder helper, final OrderSettingItem item) {
            // setGone collapses the description when it is empty. The divider check compares the
            // adapter position with the last index, so with three items positions 0 and 1 show a
            // divider and position 2 does not.
            helper.setText(R.id.tv_item_order_filter_details_title, item.getName())
                    .setText(R.id.tv_item_order_filter_details_content, item.getDesc())
                    .setGone(R.id.tv_item_order_filter_details_content,!TextUtils.isEmpty(item.getDesc()))
                    .setVisible(R.id.iv_item_order_filter_details, selectedPosition == helper.getAdapterPosition())
                    .setVisible(R.id.divider_item_order_filter,helper.getAdapterPosition()!=getItemCount()-1)
            ;


    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh also clears the mark from the previously selected row.
        notifyDataSetChanged();
    }
}
