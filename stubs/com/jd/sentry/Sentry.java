package com.jd.sentry;

/** Stand-in for the JD Sentry performance SDK, which no registry serves: only the members this app calls. */
public final class Sentry {
    private static volatile boolean initialized;

    private Sentry() {
    }

    /** True once the SDK was started; nothing starts it in this build. */
    public static boolean hasInitilize() {
        return initialized;
    }
}
