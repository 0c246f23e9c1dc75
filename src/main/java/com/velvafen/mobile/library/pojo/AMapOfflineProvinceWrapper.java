/*
 * One list row backed by a province, a single city, or nothing. Each getter prefers the province,
 * then the city, then a fallback value. The suspension flag and tag are not derived from the data
 * and must be set by the caller.
 */
package com.velvafen.mobile.library.pojo;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import lib.base.core.view.widget.suspension.SuspensionItem;

import java.util.ArrayList;
import java.util.List;

public class AMapOfflineProvinceWrapper implements SuspensionItem {
    private OfflineMapProvince province;
    private OfflineMapCity city;

    private boolean isShowSuspension;
    private String suspensionTag;

    /**
     * City-only row. getCities returns an empty list for it.
     */
    public AMapOfflineProvinceWrapper(OfflineMapCity city) {

        this.city = city;
    }

    public AMapOfflineProvinceWrapper(OfflineMapProvince province) {
        this.province = province;
    }

    /**
     * Empty row. The getters then return the fallback label "定位失败" and zeros.
     */
    public AMapOfflineProvinceWrapper() {
    }

    public String getProvinceName() {
        // For example, with both fields null the name is "定位失败". With only city set, it is the
        // city's name.
        return province != null ? province.getProvinceName() : (city != null ? city.getCity() : "定位失败");
    }

    public long getSize() {
        return province != null ? province.getSize() : (city != null ? city.getSize() : 0);
    }

    public int getcompleteCode() {
        return province != null ? province.getcompleteCode() : (city != null ? city.getcompleteCode() : 0);
    }

    public int getState() {
        return province != null ? province.getState() : (city != null ? city.getState() : 0);
    }

    /**
     * Builds a new list on each call, wrapping every city of the province. City-only and empty
     * rows get an empty list, never null.
     */
    public List<AMapOfflineCityWrapper> getCities() {
        List<AMapOfflineCityWrapper> wrappers;
        if (province != null) {
            wrappers = new ArrayList<>();
            for (OfflineMapCity city : province.getCityList()) {
                wrappers.add(new AMapOfflineCityWrapper(city));
            }
        } else {
            wrappers = new ArrayList<>();
        }
        return wrappers;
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
