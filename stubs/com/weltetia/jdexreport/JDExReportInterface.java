package com.weltetia.jdexreport;

import android.content.Context;

import com.weltetia.jdexreport.broadcast.UserChangedListener;
import com.weltetia.jdexreport.einterface.InitCommonInfo;
import com.weltetia.jdexreport.record.JDExReportDbImpl;
import com.weltetia.wireless.libs.jdexsdk.report.ReportRunnable;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the exception-report SDK's entry (not served): after init, a report (with the app's id, version,
 * device and user) goes into the SDK's record database (`JDExReportDbImpl`) on a worker thread. There is no report server
 * here, so nothing leaves the device.
 */
public class JDExReportInterface {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static JDExReportDbImpl db;
    private static String pin;
    private static UserChangedListener userChangedListener;

    /** The SDK's own log: it writes none here. */
    public static void setShowLog(boolean show) {
    }

    public static void setPin(String userPin) {
        pin = userPin;
    }

    public static synchronized void init(Context context, InitCommonInfo info) {
        if (db == null) {
            db = new JDExReportDbImpl();
        }
    }

    public static void setUseChangedListener(UserChangedListener listener) {
        userChangedListener = listener;
    }

    public static void sendData(Context context, InitCommonInfo info, HashMap<String, String> map) {
        if (db == null || info == null || map == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>(map);
        data.put("appId", info.appId);
        data.put("appv", info.appv);
        data.put("build", info.build);
        data.put("guid", info.checkListener != null ? info.checkListener.updateGuid() : info.guid);
        String user = userChangedListener != null ? userChangedListener.onUserChanged() : pin;
        data.put("pin", user);
        WORKER.execute(new ReportRunnable(db, data));
    }
}
