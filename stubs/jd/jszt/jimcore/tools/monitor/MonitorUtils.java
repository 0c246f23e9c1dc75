/**
 * Stand-in for the monitoring tracks of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: the SDK's own report server can't be had, so each track (message id, time, event, content and
 * result) goes to the SDK's log instead.
 */
package jd.jszt.jimcore.tools.monitor;

import jd.jszt.jimcommonsdk.log.LogProxy;

public class MonitorUtils {
    private static final String TAG = "MonitorUtils";

    public static void putTrack(String msgId, String time, String event, String content) {
        LogProxy.d(TAG, "track " + event + ": msgId=" + msgId + ", time=" + time + ", " + content);
    }

    public static void putTrack(String msgId, String time, String event, String content, String result) {
        LogProxy.d(TAG, "track " + event + " (" + result + "): msgId=" + msgId + ", time=" + time + ", " + content);
    }
}
