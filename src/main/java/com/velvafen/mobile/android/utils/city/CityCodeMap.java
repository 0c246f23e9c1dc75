package com.velvafen.mobile.android.utils.city;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The city mapping that LocationUpdator keeps up to date: a located city code to its ad code. */
public class CityCodeMap {

    private static final Map<String, String> cityCodeToAdcode = new ConcurrentHashMap<>();

    public static void put(String cityCode, String adcode) {
        if (cityCode != null && adcode != null) {
            cityCodeToAdcode.put(cityCode, adcode);
        }
    }
}
