/*
 * Wraps either an AMap offline-map province or a single city as a SuspensionItem. The name, size,
 * state and completion getters prefer the province, fall back to the city, and return a default
 * when neither is set. getCities wraps each city of the province in an AMapOfflineCityWrapper. The
 * tag and the show flag are plain settable fields.
 */
package com.velvafen.mobile.delivery.pojo;

import com.amap.api.maps.offlinemap.City;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.Province;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.view.widget.suspension.SuspensionItem;

public class AMapOfflineProvinceWrapper implements SuspensionItem {
    private OfflineMapCity city;
    private OfflineMapProvince province;

    /**
     * Leaves both sources null, so every getter returns its default.
     */
    public AMapOfflineProvinceWrapper() {
    }

    public AMapOfflineProvinceWrapper(OfflineMapCity city) {
        this.city = city;
    }

    public AMapOfflineProvinceWrapper(OfflineMapProvince province) {
        this.province = province;
    }

    /**
     * Builds a new list on each call; returns an empty list when only a city, or nothing, was
     * given.
     */
    public List<AMapOfflineCityWrapper> getCities() {
        if (province != null) {
            List<AMapOfflineCityWrapper> wrappers = new ArrayList<>();
            List<OfflineMapCity> cities = province.getCityList();
            for (OfflineMapCity city : cities) {
                wrappers.add(new AMapOfflineCityWrapper(city));
            }
            return wrappers;
        }
        return new ArrayList<>();
    }

    public String getProvinceName() {
        // This default name is returned when neither a province nor a city is set.
        String name = "定位失败";
        Province province = this.province;
        City city = this.city;
        if (province != null) {
            name = province.getProvinceName();
        } else if (city != null) {
            name = city.getCity();
        }
        return name;
    }

    public long getSize() {
        // Returns 0 when neither a province nor a city is set; the state and completion getters
        // below do the same.
        long size = 0;
        if (province != null) {
            size = province.getSize();
        } else if (city != null) {
            size = city.getSize();
        }
        return size;
    }

    public int getState() {
        int state = 0;
        if (province != null) {
            state = province.getState();
        } else if (city != null) {
            state = city.getState();
        }
        return state;
    }

    /**
     * 获取下载情况
     */
    public int getcompleteCode() {
        int state = 0;
        if (province != null) {
            state = province.getcompleteCode();
        } else if (city != null) {
            state = city.getcompleteCode();
        }
        return state;
    }

    /**
     * The tag is null and the flag false until their setters are called.
     */
    private String suspensionTag;
    private boolean isShowSuspension;

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    @Override
    public boolean isShowSuspension() {
        return isShowSuspension;
    }

    public void setShowSuspension(boolean showSuspension) {
        isShowSuspension = showSuspension;
    }

    public void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }
}
