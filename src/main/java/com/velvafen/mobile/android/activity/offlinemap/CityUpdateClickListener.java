package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

import com.amap.api.maps.AMapException;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;

/**
 * Downloads the newer version of a downloaded city.
 */
class CityUpdateClickListener implements View.OnClickListener {
    private final OfflineMapExpandableRvAdapter adapter;
    private final AMapOfflineCityWrapper city;

    CityUpdateClickListener(OfflineMapExpandableRvAdapter adapter, AMapOfflineCityWrapper city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.offlineMapManager.downloadByCityName(city.getCity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }
}
