package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;

/**
 * Downloads the city, unless it is downloaded (4) or downloading (0).
 */
class CityClickListener implements View.OnClickListener {
    private final OfflineMapExpandableRvAdapter adapter;
    private final AMapOfflineCityWrapper city;

    CityClickListener(OfflineMapExpandableRvAdapter adapter, AMapOfflineCityWrapper city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        int state = city.getState();
        if (state == 4 || state == 0) {
            return;
        }
        try {
            adapter.offlineMapManager.downloadByCityName(city.getCity());
        } catch (AMapException e) {
            e.printStackTrace();
            ((TextView) v).setText("\u4e0b\u8f7d\u51fa\u73b0\u5f02\u5e38");
        }
    }
}
