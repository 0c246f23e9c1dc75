/*
 * Adapts one offline map city from the AMap SDK to the suspension-header list interface, passing
 * name, size, completion code and state straight through to the wrapped city.
 */
package com.velvafen.mobile.android.pojo;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import lib.base.core.view.widget.suspension.SuspensionItem;

public class AMapOfflineCityWrapper implements SuspensionItem {
    private OfflineMapCity city;

    public AMapOfflineCityWrapper(OfflineMapCity city) {
        this.city = city;
    }

    public String getCity() {
        return city.getCity();
    }

    public int getcompleteCode() {
        return city.getcompleteCode();
    }

    public long getSize() {
        return city.getSize();
    }

    public int getState() {
        return city.getState();
    }

    @Override
    public String getSuspensionTag() {
        return "全部地区";
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
