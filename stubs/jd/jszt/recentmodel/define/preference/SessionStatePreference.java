package jd.jszt.recentmodel.define.preference;

import android.content.Context;

import jd.jszt.jimcore.application.BaseCoreApplication;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the version of the sessions' states (0 until one is stored), in the SDK's preferences. */
public final class SessionStatePreference {
    private static android.content.SharedPreferences prefs() {
        return BaseCoreApplication.getApplication().getSharedPreferences("jim_session_state", Context.MODE_PRIVATE);
    }

    public static long getVer() {
        return prefs().getLong("ver", 0L);
    }

    public static void setVer(long ver) {
        prefs().edit().putLong("ver", ver).apply();
    }
}
