package com.velvafen.mobile.android.activity.orderfilter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

/**
 * Tapping the current choice or a padding cell does nothing; any other item is sent as the new
 * choice.
 */
class TrafficItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityNewChooseTraffic activity;

    TrafficItemClickListener(ActivityNewChooseTraffic activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderSettingItem item = activity.items.get(position);
        if (item.isSelected() || item.isEmpty()) return;
        activity.chooseItem(item, position);
    }
}
