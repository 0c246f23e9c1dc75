package app.core.base.service.keepalive.state;

import android.content.Context;
import android.content.Intent;

import com.pelbeza.commons.tools.DevUtil;

/**
 * Starts a keep-alive service again after it was destroyed. A start the system refuses (background
 * limits) is logged and dropped.
 */
public final class ServiceRestarter {

    private ServiceRestarter() {
    }

    public static void restart(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            DevUtil.d("AppKeepAlive", "restart failed: " + e.getMessage());
        }
    }
}
