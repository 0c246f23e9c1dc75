package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;

import java.util.List;

/**
 * Tapping a province row shows its cities right after it, or hides them when the next row is
 * already one of its cities; city rows and provinces without cities do nothing.
 */
class ItemClickListener implements OfflineMapExpandableRvAdapter.OnItemClickListener {
    private final ActivityOfflineMap activity;

    ItemClickListener(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        List list = activity.provinceWrappers;
        if (!(list.get(position) instanceof AMapOfflineProvinceWrapper)) {
            return;
        }
        AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) list.get(position);
        if (province.getCities().size() == 0) {
            return;
        }
        if (position + 1 < list.size() && list.get(position + 1) instanceof AMapOfflineCityWrapper) {
            activity.provinceAdapter.removeItems(position + 1, province.getCities().size());
        } else {
            activity.provinceAdapter.addItems(province.getCities(), position + 1);
        }
    }
}
