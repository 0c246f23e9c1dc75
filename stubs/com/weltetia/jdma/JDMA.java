package com.weltetia.jdma;

import android.content.Context;

/**
 * Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls.
 * Keeps the config it is started with; {@link JDMaInterface} sends events only once it is started.
 */
public final class JDMA {
    private static volatile JDMAConfig config;
    private static volatile boolean showLog;

    private JDMA() {
    }

    public static void startWithConfig(Context context, JDMAConfig jdmaConfig) {
        config = jdmaConfig;
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    static JDMAConfig getConfig() {
        return config;
    }

    static boolean isShowLog() {
        return showLog;
    }
}
