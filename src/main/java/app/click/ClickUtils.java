/*
 * Single app-wide click-rate check: one static lastClickTime is shared by every caller, and the
 * interval is DadaApplication.lastResumeTime.
 */
package app.click;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.RemoteConfig;

import kotlin.jvm.JvmStatic;

public final class ClickUtils {
    public static long lastClickTime = 0L;
    public static final ClickUtils instance = new ClickUtils();

    @JvmStatic
    public static final boolean isReclickDisabled() {
        // Returns true whenever the remote value, read with 500L as the default, is anything but
        // zero.
        return RemoteConfig.instance.getLong("a_global_reclick_time_setting_v2", 500L) != 0L;
    }

    public final boolean isClickTooFast() {
        if (isReclickDisabled()) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        DevUtil.d("ClickUtils", "nowTime=" + nowTime + ",mLastClickTime=" + lastClickTime + ",hookViewClickTimeInterval=" + DadaApplication.lastResumeTime);
        // Only accepted clicks move the shared timestamp, so a click anywhere in the app throttles
        // the next one everywhere.
        if (nowTime - lastClickTime > DadaApplication.lastResumeTime) {
            lastClickTime = nowTime;
            return false;
        }
        return true;
    }
}
