/*
 * Adapts an AMap offline-map city to SuspensionItem; each data getter forwards to the wrapped
 * city.
 */
package com.velvafen.mobile.delivery.pojo;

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

    public long getSize() {
        return city.getSize();
    }

    public int getState() {
        return city.getState();
    }

    /**
     * 获取下载情况
     */
    public int getcompleteCode() {
        return city.getcompleteCode();
    }

    @Override
    public String getSuspensionTag() {
        // Every city returns this same fixed tag.
        return "全部地区";
    }

    @Override
    public boolean isShowSuspension() {
        // Always true, unlike the province wrapper, which keeps a settable flag.
        return true;
    }

}
