/*
 * Shared base for the event-payload builders. commonParams starts each payload with the device's
 * location snapshot, and subclasses chain their own keys onto the EventParams it returns.
 */
package app.scan.params;

import com.pelbeza.commons.pojo.PhoneInfo;

import app.util3.EventParams;
import app.util3.GpsUtil;

/**
 * 上报所需参数
 */

public abstract class BaseParams {

    /**
     * 上报通用参数
     */
    public EventParams commonParams() {
        EventParams eventParams = EventParams.create();
        eventParams.put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng)
                .put("gps_enable", GpsUtil.isGpsEnabled()).put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy);
        return eventParams;
    }
}
