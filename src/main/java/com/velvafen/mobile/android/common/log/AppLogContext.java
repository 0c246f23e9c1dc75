package com.velvafen.mobile.android.common.log;

import com.velvafen.mobile.android.pojo.netty.Transporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The data logged with an older screen's app-log event (the same maps as the main version's
 * SettingsClient builds).
 */
public class AppLogContext {

    /** The courier who is logged in, for an event with nothing else to say. */
    public static Map<String, Object> current() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Transporter.getUserId());
        return params;
    }

    /** An alert card's event: its unique card id and the courier. */
    public static Map<String, Object> build(long uniqueCardId, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uniqueCardId", uniqueCardId);
        params.put("userId", userId);
        return params;
    }

    /** How long something stayed on screen. */
    public static Map<String, Object> withDuration(long showTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("showTime", showTime);
        return params;
    }

    /** A page view. */
    public static Map<String, Object> buildDefault() {
        Map<String, Object> params = new HashMap<>();
        params.put("pv", 1);
        return params;
    }
}
