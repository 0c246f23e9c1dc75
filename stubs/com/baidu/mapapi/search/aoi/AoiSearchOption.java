package com.baidu.mapapi.search.aoi;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK's AOI search option (native SDK, not served): the points to look up. */
public class AoiSearchOption {
    private ArrayList<LatLng> latLngList;

    public AoiSearchOption setLatLngList(List<LatLng> list) {
        latLngList = list == null ? null : new ArrayList<>(list);
        return this;
    }

    public ArrayList<LatLng> getLatLngList() {
        return latLngList;
    }
}
