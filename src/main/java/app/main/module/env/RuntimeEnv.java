package app.main.module.env;

import app.util3.AppContextHolder;

/**
 * The runtime the app finds itself in. A restricted context (Context.isRestricted(), e.g. one
 * created with CONTEXT_RESTRICTED) turns off the features that ConfigKeys guards with it.
 */
public final class RuntimeEnv {

    private RuntimeEnv() {
    }

    /** False before the application context is set. */
    public static boolean isRestricted() {
        return AppContextHolder.isInitialized() && AppContextHolder.getContext().isRestricted();
    }
}
