/*
 * Timeout comfort is on only when the remote int a_finish_timeout_comfort_enabled equals 1, with 1
 * passed as the default.
 */
package k.i.g.f.w.timeoutcomfort;

import app.util3.RemoteConfig;

import kotlin.jvm.JvmStatic;

public final class ComfortSwitch {
    public static final ComfortSwitch instance = new ComfortSwitch();

    @JvmStatic
    public static final boolean isEnabled() {
        return RemoteConfig.ConfigReader2.getInt("a_finish_timeout_comfort_enabled", 1) == 1;
    }
}
