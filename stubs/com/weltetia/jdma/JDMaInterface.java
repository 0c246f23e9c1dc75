package com.weltetia.jdma;

import android.content.Context;
import android.util.Log;

import com.weltetia.jdma.minterface.BaseEvent;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.ExposureInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

/**
 * Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls.
 * Accepts page-view, click and exposure events once {@link JDMA#startWithConfig} ran (false before); there is no
 * collecting server here, so an accepted event is only written to the log when JDMA's log is on.
 */
public final class JDMaInterface {
    private static final String TAG = "JDMA";

    private JDMaInterface() {
    }

    public static boolean sendPvData(Context context, String siteId, PvInterfaceParam param) {
        return send(context, "pv", param);
    }

    public static boolean sendClickData(Context context, String siteId, ClickInterfaceParam param) {
        return send(context, "click", param);
    }

    public static boolean sendExposureData(Context context, String siteId, ExposureInterfaceParam param) {
        return send(context, "exposure", param);
    }

    private static boolean send(Context context, String type, BaseEvent event) {
        if (context == null || event == null || JDMA.getConfig() == null) {
            return false;
        }
        if (JDMA.isShowLog()) {
            Log.d(TAG, type + " " + event.toMap());
        }
        return true;
    }
}
