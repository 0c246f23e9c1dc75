/*
 * Adapts either an AMap offline province or a single city to the suspension-header list interface,
 * so both kinds can sit in one list. Each getter asks the province first, then the city, then
 * falls back to a fixed value, so a wrapper built with no argument acts as a placeholder row.
 * getCities expands a province into city wrappers. The header tag and flag are set by the caller
 * through the setters.
 */
package com.velvafen.mobile.android.pojo;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import lib.base.core.view.widget.suspension.SuspensionItem;

import java.util.ArrayList;
import java.util.List;

public class AMapOfflineProvinceWrapper implements SuspensionItem {
    private OfflineMapProvince province;
    private OfflineMapCity city;
    /**
     * These two fields stay false and null until the setters run. Nothing here derives them from
     * the wrapped data.
     */
    private boolean isShowSuspension;
    private String suspensionTag;

    public AMapOfflineProvinceWrapper(OfflineMapCity city) {
        this.city = city;
    }

    public AMapOfflineProvinceWrapper(OfflineMapProvince province) {
        this.province = province;
    }

    public AMapOfflineProvinceWrapper() {

    }

    public String getProvinceName() {
        if (null != province) {
            return province.getProvinceName();
        } else if (null != city) {
            return city.getCity();
        }
        // This fallback is reached only when neither field is set, as with the no-argument
        // constructor.
        return "定位失败";
    }

    public long getSize() {
        if (null != province) {
            return province.getSize();
        } else if (null != city) {
            return city.getSize();
        }
        return 0;
    }

    public int getcompleteCode() {
        if (null != province) {
            return province.getcompleteCode();
        } else if (null != city) {
            return city.getcompleteCode();
        }
        return 0;
    }

    public int getState() {
        if (null != province) {
            return province.getState();
        } else if (null != city) {
            return city.getState();
        }
        return 0;
    }

    /**
     * Builds a new list on each call, with one wrapper per city of the province. A wrapper around
     * a lone city, or around nothing, yields an empty list.
     */
    public List<AMapOfflineCityWrapper> getCities() {
        if (null != province) {
            List<AMapOfflineCityWrapper> cities = new ArrayList<>();
            for (OfflineMapCity city : province.getCityList()) {
                cities.add(new AMapOfflineCityWrapper(city));
            }
            return cities;
        }
        return new ArrayList<>();
    }

    @Override
    public boolean isShowSuspension() {
        return isShowSuspension;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    public void setShowSuspension(boolean showSuspension) {
        isShowSuspension = showSuspension;
    }

    public void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }
}
