package com.velvafen.mobile.android.activity.orderfilter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;

/**
 * A tap on an option of a filter group: the option's value becomes the group's selected value, so
 * OrderFilterAdapter.getSelectedValues sees it, and the group's grid repaints its check marks.
 */
class OrderFilterOptionClick implements BaseQuickAdapter.OnItemClickListener {
    private final OrderFilterAdapter groupAdapter;
    private final OrderFilterOptionAdapter optionAdapter;
    private final OrderFilterGroup group;

    OrderFilterOptionClick(OrderFilterAdapter groupAdapter, OrderFilterOptionAdapter optionAdapter,
                           OrderFilterGroup group) {
        this.groupAdapter = groupAdapter;
        this.optionAdapter = optionAdapter;
        this.group = group;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int selectedValue = optionAdapter.getData().get(position).getValue();
        group.setSelectedValue(selectedValue);
        optionAdapter.setSelectedValue(selectedValue);
    }
}
