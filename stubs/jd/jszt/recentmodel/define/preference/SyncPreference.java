package jd.jszt.recentmodel.define.preference;

import android.content.Context;

import jd.jszt.jimcore.application.BaseCoreApplication;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the conversation list's sync version that the server last gave, kept in the SDK's preferences (nothing reads it back yet). */
public final class SyncPreference {
    private static android.content.SharedPreferences prefs() {
        return BaseCoreApplication.getApplication().getSharedPreferences("jim_recent_sync", Context.MODE_PRIVATE);
    }

    public static void setVer(long ver) {
        prefs().edit().putLong("ver", ver).apply();
    }
}
