/*
 * Defines string key constants for location data (coordinates, time, accuracy, area and city
 * codes, address, provider) and for shop, photo, config, debug, update, volume, receiver and
 * storage values. Each value is a plain lower-case string.
 */
package com.velvafen.mobile.library.utils;

public class Extras {

    public static final String LAT = "lat";

    public static final String SHOPID = "shop_id";

    public static final String ADDRESS = "address";

    public static final String PHOTO_TAKER = "photo_taker";

    public static final String CONFIG = "config";

    /**
     * EXTRA_LAT holds a different string from LAT, so the two address different keys.
     */
    public static final String EXTRA_LAT = "extra_lat";

    public static final String EXTRA_LNG = "extra_lng";

    public static final String EXTRA_LOCATE_TIME = "extra_locate_time";

    public static final String EXTRA_ACCURACY = "extra_accuracy";

    public static final String EXTRA_ADCODE = "extra_adcode";

    public static final String EXTRA_CITY_CODE = "extra_city_code";

    public static final String EXTRA_CITY_ID = "extra_city_id";

    public static final String EXTRA_LOCATION_ADDR = "extra_location_addr";

    public static final String EXTRA_LOCATION_PROVIDER = "extra_location_provider";

    /**
     * The string value is spelled differently from the constant's name; anything matching by text
     * must use the value.
     */
    public static final String DEBUG_MOUDEL = "debug_moduel";

    public static final String FORCE_UPDATE = "force_update";

    public static final String SET_AUDIO_VOLUME = "set_audio_volume";

    public static final String RECEIVER_ADDRESS = "receiver_address";

    public static final String SDCARD_ID = "sdcard_id";

    public static final String LNG = "lng";
}
