package app.devicefilter;

import app.util3.RemoteConfig;

/**
 * Holds no state of its own; the single shared instance reads the remote switch on each call.
 */
public final class AndroidIdFilter {

    public static final AndroidIdFilter instance = new AndroidIdFilter();

    // Enabled when the remote switch is set to 1.
    public final boolean isAndroidIdFilterEnabled() {
        // Any value other than 1, including a missing key that yields the default 0, leaves the
        // filter off.
        return RemoteConfig.instance.getInt("a_dada_filter_android_id_all_zero", 0) == 1;
    }
}
