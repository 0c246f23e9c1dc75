/*
 * Sends realtime analytics events for the timeout-comfort notice. Each public method passes its
 * own fixed event id and the order id to sendRealtimeLog, which sends an orderId parameter through
 * AppLogSender.
 */
package k.i.g.f.w.timeoutcomfort;

import app.util3.EventParams;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import kotlin.jvm.JvmStatic;

public final class ComfortEventLogger {
    public static final ComfortEventLogger instance = new ComfortEventLogger();

    @JvmStatic
    public static final void logConfirmClick(long orderId) {
        instance.sendRealtimeLog(1006830, orderId);
    }

    @JvmStatic
    public static final void logCancelClick(long orderId) {
        instance.sendRealtimeLog(1006829, orderId);
    }

    @JvmStatic
    public static final void logExposure(long orderId) {
        instance.sendRealtimeLog(1006828, orderId);
    }

    @JvmStatic
    public static final void logAutoClose(long orderId) {
        instance.sendRealtimeLog(1006827, orderId);
    }

    @JvmStatic
    public static final void logDismiss(long orderId) {
        instance.sendRealtimeLog(1006826, orderId);
    }

    public final void sendRealtimeLog(int eventId, long orderId) {
        // Nothing is sent while ComfortSwitch is off or for ids of zero or below; for example,
        // logExposure(0) is silently dropped.
        if (!ComfortSwitch.isEnabled() || orderId <= 0) {
            return;
        }
        AppLogSender.setRealTimeLog(String.valueOf(eventId), EventParams.factory.of("orderId", Long.valueOf(orderId)).getParams());
    }
}
