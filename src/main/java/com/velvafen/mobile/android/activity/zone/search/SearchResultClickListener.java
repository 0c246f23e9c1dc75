package com.velvafen.mobile.android.activity.zone.search;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.pojo.zone.ZoneSearchItem;

/**
 * A found parcel was tapped: its zone order is loaded and opened.
 */
class SearchResultClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivitySearchZoneExpress page;

    SearchResultClickListener(ActivitySearchZoneExpress page) {
        this.page = page;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ZoneSearchItem item = page.zoneSearchItems.get(position);
        page.presenter.openOrder(item);
    }
}
