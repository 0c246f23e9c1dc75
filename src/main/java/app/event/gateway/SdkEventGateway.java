/*
 * Receives SDK events and exceptions as an SdkEventListener and forwards them as app logs, each
 * path gated by its own ConfigKeys switch. Enabled events first pass through a fixed-window
 * counter kept in static fields: countVolume tallies them, and when the first event after a window
 * ends finds the tally above limitPerMinute × windowMinutes, it sends a volume-exceed log and
 * starts a new window. Only then does a sampling check decide whether the event itself is logged,
 * so the tally includes events that were not sampled. Exceptions skip both counting and sampling,
 * and reportOrderResult is a separate static entry with its own switch.
 */
package app.event.gateway;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.tools.DevUtil;

import app.config.ConfigKeys;
import app.locate.sdk.SdkEventListener;
import app.util3.EventParams;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDK事件网关
 */
public final class SdkEventGateway implements SdkEventListener {

    public static final SdkEventGateway instance = new SdkEventGateway();

    // 窗口计数起始时间
    public static long windowStartTime = 0L;
    // 当前窗口内的事件计数
    public static int windowEventCount = 0;
    // 缓存的窗口分钟数(用于判断窗口变化时重置计数)
    public static int cachedWindowMinutes = 0;
    // 缓存的每分钟阈值(用于判断阈值变化时重置计数)
    public static int cachedLimitPerMinute = 0;

    /**
     * Clears the cached config as well, so the next countVolume with a valid config sees a change
     * and caches the values again.
     */
    public void resetVolumeCounter() {
        windowStartTime = 0L;
        windowEventCount = 0;
        cachedWindowMinutes = 0;
        cachedLimitPerMinute = 0;
    }

    public void countVolume() {
        // 读取配置：量异常窗口(分钟)与每分钟数量阈值
        int windowMinutes = ConfigKeys.getJdlSdkEventVolumeWindowMin();
        int limitPerMinute = ConfigKeys.getJdlSdkEventVolumeLimit();

        // 配置无效(<=0)时：重置窗口计数并直接返回
        if (windowMinutes <= 0 || limitPerMinute <= 0) {
            // An invalid config also discards a partly filled window, so a tally that was over the
            // limit is never reported.
            resetVolumeCounter();
            return;
        }

        // 配置有效时：检测分钟/阈值是否变化；若变化则重置窗口计数
        if (windowMinutes != cachedWindowMinutes || limitPerMinute != cachedLimitPerMinute) {
            // A config change restarts counting under the new limits and discards the old window's
            // tally without reporting it.
            resetVolumeCounter();
            cachedWindowMinutes = windowMinutes;
            cachedLimitPerMinute = limitPerMinute;
        }

        // 计算“窗口内总量阈值”（limitPerMinute × windowMinutes）
        int limitInWindow = limitPerMinute * windowMinutes;

        long now = System.currentTimeMillis();
        // The long literal makes the multiplication long: 5 minutes gives 300_000 ms.
        long windowMillis = windowMinutes * 60_000L;

        // 若窗口起点为0则设为当前时间；超过窗口后检查上一窗口计数是否超量
        if (windowStartTime == 0L) {
            windowStartTime = now;
        } else if (now - windowStartTime >= windowMillis) {
            // Trace with 5 and 10: 60 events fall inside the window; the next event at or after
            // start + 300_000 sees 60 > 50, reports 60, restarts the window at now with a count of
            // 0, and then counts itself as 1. A window that no later event follows is never
            // checked.
            if (windowEventCount > limitInWindow) {
                reportVolumeExceed(windowEventCount, windowMinutes, limitPerMinute, limitInWindow);
            }
            windowStartTime = now;
            windowEventCount = 0;
        }
        // The current event always counts, including the one that sets the window start.
        windowEventCount++;
    }

    /**
     * Sampling only decides whether this event is logged; counting has already happened in
     * onSdkEvent.
     */
    public void reportSdkEvent(int eventType, String eventMsg) {
        if (!ConfigKeys.isJdlSdkEventSampleHit()) {
            return;
        }

        sendEvent(eventType, eventMsg);
    }

    /**
     * Sends without checking any switch; a null message is sent as an empty string.
     */
    public void sendEvent(int eventType, String eventMsg) {
        AppLogSender.sendLogNew(1102037, EventParams.factory
                .empty()
                .put("eventType", eventType)
                .put("eventMsg", eventMsg != null ? eventMsg : "")
                .getParams());
        DevUtil.d("JdlSdkEventGateway", "report event eventType=" + eventType);
    }

    /**
     * Checks no switch; a null method name becomes "unknown" and a null message becomes "".
     */
    public void reportException(int eventType, String methodName, String exceptionMsg) {
        String safeMethodName = methodName != null ? methodName : "unknown";
        AppLogSender.sendLogNew(1102038, EventParams.factory
                .empty()
                .put("eventType", eventType)
                .put("methodName", safeMethodName)
                .put("exceptionMsg", exceptionMsg != null ? exceptionMsg : "")
                .getParams());
        DevUtil.d("JdlSdkEventGateway", "report exception eventType=" + eventType + " method=" + safeMethodName);
    }

    /**
     * Static and separate from the volume counter; groupOrderId is sent under the key storeId and
     * success as "1" or "0".
     */
    @JvmStatic
    public static final void reportOrderResult(@NotNull String sceneId, long orderId, long groupOrderId, boolean success, int errorCode, @Nullable String errorMsg, int wifiListSize) {
        if (!ConfigKeys.isJdlActiveScanReportEnabled()) {
            return;
        }

        EventParams logParams = EventParams.factory
                .empty()
                .put("sceneId", sceneId)
                .put("orderId", orderId)
                .put("storeId", groupOrderId)
                .put("success", success ? "1" : "0")
                .put("wifiCount", wifiListSize);
        // The error fields are added only for failures, so success logs carry no errorCode or
        // errorMsg.
        if (!success) {
            logParams.put("errorCode", errorCode)
                    .put("errorMsg", errorMsg != null ? errorMsg : "");
        }

        AppLogSender.sendLogNew(1102039, logParams.getParams());
    }

    /**
     * All four numbers are sent as strings, unlike the int values put in the other logs.
     */
    public void reportVolumeExceed(int currentCount, int windowMinutes, int limitPerMinute, int limitInWindow) {
        AppLogSender.sendLogNew(1102040, EventParams.factory
                .empty()
                .put("eventCount", String.valueOf(currentCount))
                .put("windowMinutes", String.valueOf(windowMinutes))
                .put("volumeLimitPerMinute", String.valueOf(limitPerMinute))
                .put("volumeLimitInWindow", String.valueOf(limitInWindow))
                .getParams());
        DevUtil.d("JdlSdkEventGateway", "report volume exceed count=" + currentCount + " windowMin=" + windowMinutes
                + " limitPerMin=" + limitPerMinute + " limitInWindow=" + limitInWindow);
    }

    @Override
    public void onSdkEvent(int eventType, @NotNull String eventMsg) {
        // The order here is switch, then count, then sample, so a disabled switch also stops
        // volume counting.
        if (!ConfigKeys.isJdlSdkEventReportEnabled()) {
            DevUtil.d("JdlSdkEventGateway", "report sdk event disabled");
            return;
        }

        countVolume();

        reportSdkEvent(eventType, eventMsg);
    }

    @Override
    public void onSdkException(int eventType, @NotNull String methodName, @NotNull String exceptionMessage) {
        // Exceptions are neither counted toward volume nor sampled; the switch alone decides.
        if (!ConfigKeys.isJdlSdkExceptionReportEnabled()) {
            DevUtil.d("JdlSdkEventGateway", "report sdk exception disabled");
            return;
        }

        reportException(eventType, methodName, exceptionMessage);
    }
}
