package com.velvafen.mobile.library.applog.model;

import app.util3.JsonUtil2;
import com.velvafen.mobile.library.utils.TimeUtils;
import com.pelbeza.commons.tools.ChainMap;

/**
 * Builds JSON payloads for track actions; every payload carries track_id and a log_time from
 * TimeUtils.getTrueTimeStamp.
 */
public class TrackDataManager {

    /**
     * The mobile number is stored under the key "phone".
     */
    public static String createRegisterData(String trackId, String mobile) {
        final ChainMap dataMap = ChainMap.create("phone", mobile)
                .put("track_id", trackId)
                .put("log_time", TimeUtils.getTrueTimeStamp());
        return JsonUtil2.toJson(dataMap.map());
    }

    public static String createTransporterData(String trackId, long transporterId) {
        final ChainMap dataMap = ChainMap.create("transporter_id", transporterId)
                .put("track_id", trackId)
                .put("log_time", TimeUtils.getTrueTimeStamp());
        return JsonUtil2.toJson(dataMap.map());
    }

    /**
     * Same fields as createTransporterData plus idText.
     */
    public static String createIdTextData(String trackId, long transporterId, String idText) {
        final ChainMap dataMap = ChainMap.create("transporter_id", transporterId)
                .put("track_id", trackId)
                .put("idText", idText)
                .put("log_time", TimeUtils.getTrueTimeStamp());
        return JsonUtil2.toJson(dataMap.map());
    }

}
