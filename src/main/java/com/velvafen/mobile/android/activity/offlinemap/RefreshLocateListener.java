package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;
import com.pelbeza.commons.pojo.PhoneInfo;

/**
 * Locates again (for up to 15 s) and puts the located city in the current-location row, slot 0;
 * on failure or timeout the list is only redrawn.
 */
class RefreshLocateListener implements OfflineMapExpandableRvAdapter.OnItemClickListener {
    private final ActivityOfflineMap activity;

    RefreshLocateListener(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        new LocationUpdator(15 * 1000, new LocationUpdator.LocationCallback() {
            @Override
            public void onLocated() {
                OfflineMapCity city = activity.offlineMapManager.getItemByCityCode(PhoneInfo.cityCode);
                AMapOfflineProvinceWrapper locatedCity = new AMapOfflineProvinceWrapper(city);
                locatedCity.setShowSuspension(true);
                locatedCity.setSuspensionTag("当前定位城市");
                activity.provinceWrappers.set(0, locatedCity);
                activity.provinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                activity.provinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTimeout() {
                activity.provinceAdapter.notifyDataSetChanged();
            }
        }).start();
    }
}
