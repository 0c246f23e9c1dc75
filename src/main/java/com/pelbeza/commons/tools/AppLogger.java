package com.pelbeza.commons.tools;

import app.util3.SharedPrefs;

/**
 * The older screens' name for the default {@link KeyValueCache}; an event logged here is kept under its
 * id, as the screens read it back.
 */
public class AppLogger extends KeyValueCache {

    private AppLogger() {
        super(SharedPrefs.getDefaultInstance());
    }

    public static AppLogger getInstance() {
        return new AppLogger();
    }

    public static AppLogger getPrefs() {
        return new AppLogger();
    }

    /** Keeps the value under the event id. */
    public void logEvent(String eventId, String value) {
        putString(eventId, value);
    }
}
