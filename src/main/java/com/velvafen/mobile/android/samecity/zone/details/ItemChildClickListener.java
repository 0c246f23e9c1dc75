package com.velvafen.mobile.android.samecity.zone.details;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;

/**
 * The parcel rows of ActivityZoneExpressDetails: the row opens the parcel's order, its step button
 * the screen of the step it shows.
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final ActivityZoneExpressDetails page;

    ItemChildClickListener(ActivityZoneExpressDetails page) {
        this.page = page;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ZoneExpressItem item = (ZoneExpressItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.tv_details_operate) {
            page.presenter.operate(item);
        } else if (view.getId() == R.id.ll_item_zone_express) {
            page.presenter.openOrder(item);
        }
    }
}
