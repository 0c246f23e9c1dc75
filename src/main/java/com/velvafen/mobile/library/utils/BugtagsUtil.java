package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;
import android.view.MotionEvent;

import com.pelbeza.commons.tools.DevUtil;

/**
 * Hooks of the older version's in-app bug reporter (Bugtags). Its SDK is not in the build, so the
 * reporter hooks do nothing; the strict mode of debug builds stays.
 */
public class BugtagsUtil {

    /** Debug builds log disk and network use on the main thread, and leaked objects. */
    public static void startStrictMode() {
        if (DevUtil.isDebug()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    public static void startBugtags(Application application) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
