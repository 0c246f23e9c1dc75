/*
 * Adapts an OfflineMapCity to SuspensionItem so it can be listed. Every item shows a suspension
 * header with the same fixed tag, so all cities fall under one group.
 */
package com.velvafen.mobile.library.pojo;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import lib.base.core.view.widget.suspension.SuspensionItem;

public class AMapOfflineCityWrapper implements SuspensionItem {
    private OfflineMapCity city;

    public AMapOfflineCityWrapper(OfflineMapCity city) {
        // The getters dereference city without a check, so it must be non-null.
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
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return "全部地区";
    }
}
