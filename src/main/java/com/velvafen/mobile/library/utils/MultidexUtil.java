package com.velvafen.mobile.library.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.multidex.MultiDex;

import com.pelbeza.commons.tools.AppUtil;

/**
 * Multidex start-up helpers of the older version's application.
 */
public class MultidexUtil {
    /** The process that only waits while the secondary dex files are optimised. */
    private static final String DEXOPT_PROCESS_SUFFIX = ":mini";

    /**
     * True in the dex-optimising process, where the application must skip its own start-up.
     */
    public static boolean multidexQuickStartCheck(Context context) {
        String processName = AppUtil.getProcessName(context, Process.myPid());
        return processName != null && processName.endsWith(DEXOPT_PROCESS_SUFFIX);
    }

    /**
     * Before ART (API 21) the secondary dex files are loaded, and optimised, at first start; ART has
     * compiled them at install, so there is nothing to wait for.
     */
    public static void multidexCheckOrWait4Dexopt(Context base, Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        MultiDex.install(application);
    }
}
