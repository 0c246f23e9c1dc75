package app.main.delivery.common.module.debug;

import android.app.Activity;
import android.content.Intent;

import com.pelbeza.commons.tools.DevUtil;

import app.safety.config.FloatingWindowPermission;

/**
 * Shows the floating debug entry (the debug overlay service of home/debug) on debuggable builds,
 * once the app may draw over other apps. Release builds show nothing.
 */
public class DebugHelper {
    private static final String FLOATING_DEBUG_SERVICE = "com.velvafen.mobile.delivery.home.debug.FloatingDebugService";

    public static void showIfNeeded(Activity activity) {
        if (activity == null || !DevUtil.isDebug() || !FloatingWindowPermission.canDrawOverlays(activity)) {
            return;
        }
        try {
            activity.startService(new Intent().setClassName(activity, FLOATING_DEBUG_SERVICE));
        } catch (Exception e) {
            DevUtil.e("DebugHelper", e);
        }
    }
}
