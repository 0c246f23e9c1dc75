/*
 * Sends location log events through AppLogSender. Each event carries statusCode, responseMsg and
 * errorMsg parameters, plus a fixed channel tag that names its source.
 */
package app.lbs.log;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import app.util3.EventParams;

import org.jetbrains.annotations.Nullable;

/**
 * LBS相关日志打点
 */

public final class LbsLogger {
    public static final LbsLogger INSTANCE = new LbsLogger();

    public final void sendLbsLog(@Nullable String statusCode, @Nullable String responseMsg, @Nullable String errorMsg) {
        // The lbs and tencent logs share this event id and are told apart only by the channel
        // parameter. POI search uses its own id.
        AppLogSender.sendLogNew(1106506, EventParams.Companion.of("statusCode", statusCode)
                .put("responseMsg", responseMsg).put("errorMsg", errorMsg).put("channel", "lbs").build());
    }

    public final void sendPoiSearchLog(@Nullable String statusCode, @Nullable String responseMsg, @Nullable String errorMsg) {
        AppLogSender.sendLogNew(1106507, EventParams.Companion.of("statusCode", statusCode)
                .put("responseMsg", responseMsg).put("errorMsg", errorMsg).put("channel", "lbsPoiSearch").build());
    }

    /**
     * Unlike the other two methods, this one takes the status code as a nullable Integer.
     */
    public final void sendTencentLog(@Nullable Integer statusCode, @Nullable String responseMsg, @Nullable String errorMsg) {
        AppLogSender.sendLogNew(1106506, EventParams.Companion.of("statusCode", statusCode)
                .put("responseMsg", responseMsg).put("errorMsg", errorMsg).put("channel", "tencent").build());
    }

}
