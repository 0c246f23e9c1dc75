/*
 * Sends an error code, a message and an optional extra object as one real-time log entry. The
 * fields go into a parameter map with a timestamp, are turned into JSON, and are passed to
 * AppLogSender under the type "30000".
 */
package app.common.permission;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.util3.EventParams;
import app.util3.JsonUtil2;

import org.jetbrains.annotations.Nullable;

/**
 * 实时日志工具类
 * 用于记录实时错误日志到服务器
 */
public final class RealTimeLogger {
    /**
     * 记录实时日志
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param extra 额外数据
     */
    public static final void logRealTime(@Nullable String errorCode, @Nullable String errorMsg) {
        logRealTime(errorCode, errorMsg, null);
    }

    public static final void logRealTime(@Nullable String errorCode, @Nullable String errorMsg, @Nullable Object extra) {
        // Timestamp with milliseconds and zone offset, using the device's default time zone.
        String logTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date());
        Map map = EventParams.factory.of(
                "log_time", logTime).put("kibana", 1).getParams();
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        if (extra != null)
            map.put("extra", extra);

        AppLogSender.setRealTimeLog("30000", JsonUtil2.toJson(map));
    }

    /**
     * 兼容默认参数的日志记录方法
     */
    public static void logRealTimeWithDefaults$default(String errorCode, String errorMsg, Object extra, int mask, Object o) {
        // Each set mask bit replaces one argument: 1 the code, 2 the message, 4 the extra. For
        // example, mask 3 logs "default" for both strings.
        if((mask & 1) != 0) {
            errorCode = "default";
        }

        if((mask & 2) != 0) {
            errorMsg = "default";
        }

        if((mask & 4) != 0) {
            extra = null;
        }

        logRealTime(errorCode, errorMsg, extra);
    }
}
