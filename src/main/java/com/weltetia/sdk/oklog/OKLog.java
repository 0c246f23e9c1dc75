/*
 * Static logging front end that keeps one OKLogConfig and forwards each log call to the matching
 * static method on OKLogConfig. An init overload must first assign the config, because every log
 * method checks it and drops the call while it is null. Every init stores the config before
 * calling start, so a config whose start throws stays stored and logging still goes through.
 */
package com.weltetia.sdk.oklog;

import android.app.Application;

import k.o.b.log.LightLogger;

/**
 * assistance tools of log
 */
public class OKLog {
    /**
     * Written only by the init overloads and read by getOKLogConfig and every log method. It stays
     * null until an init gets a non-null argument, and a later init replaces it.
     */
    private static OKLogConfig sOKLogConfig;

    public static boolean V;

    public static boolean D;

    public static boolean I;

    public static boolean W;

    public static boolean E;
    /**
     * Priority constant for debug logs.
     */
    public static final int DEBUG = 3;
    /**
     * Priority constant for info logs.
     */
    public static final int INFO = 4;
    /**
     * Priority constant for warning logs.
     */
    public static final int WARN = 5;
    /**
     * Priority constant for error logs.
     */
    public static final int ERROR = 6;
    /**
     * Priority constant for verbose logs.
     */
    public static final int VERBOSE = 2;

    /**
     * Built once when the class loads, with false and the tag "OKLogTag". No method in this class
     * uses it.
     */
    public static final LightLogger LOGGER = new LightLogger(false).setTag("OKLogTag");

    private OKLog() {

    }

    /**
     * A null application is ignored and leaves any earlier config in place. Any Throwable from
     * building or starting the config is printed and swallowed, so init never throws to the
     * caller.
     */
    public static void init(Application application) {
        if (application != null) {
            try {
                sOKLogConfig = new OKLogConfig(application);
                sOKLogConfig.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets accountId as the app id through the builder. This is the only path here that applies an
     * account id, since updateAccountId does nothing.
     */
    public static void init(Application application, String accountId) {
        if (application != null) {
            try {
                OKLogConfig config = OKLogConfig.newBuilder(application).setAppId(accountId).build();
                sOKLogConfig = config;
                config.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the caller's own instance. A second call starts the new config, and nothing here
     * stops the one it replaces.
     */
    public static void init(OKLogConfig config) {
        if (config != null) {
            try {
                sOKLogConfig = config;
                sOKLogConfig.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null before a successful init.
     */
    public static OKLogConfig getOKLogConfig() {
        return sOKLogConfig;
    }

    public static void updateAccountId(String accountId) {
        // no-op
    }

    @Deprecated
    public static void updateUUID(String uuid) {
        // no-op
    }

    /**
     * The stored instance is only a gate and is never passed on. For example, v("T", "m") before
     * init returns without logging.
     */
    public static void v(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, msg, tr);
        }
    }

    public static void v(String tag, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, tr);
        }
    }

    /**
     * The array is forwarded unchanged. A single String argument, as in v(tag, "x"), resolves to
     * the (String, String) overload rather than this one.
     */
    public static void v(String tag, Object... objects) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, objects);
        }
    }

    public static void d(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, msg, tr);
        }
    }

    public static void d(String tag, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, tr);
        }
    }

    public static void d(String tag, Object... objects) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, objects);
        }
    }

    public static void i(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, msg, tr);
        }
    }

    public static void i(String tag, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, tr);
        }
    }

    public static void i(String tag, Object... objects) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, objects);
        }
    }

    public static void w(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, msg, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, tr);
        }
    }

    public static void w(String tag, Object... objects) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, objects);
        }
    }

    /**
     * The d, i, w and e families follow the same gate-then-forward pattern as v. Only the
     * OKLogConfig level method differs.
     */
    public static void e(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, msg, tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, tr);
        }
    }

    public static void e(String tag, Object... objects) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, objects);
        }
    }

    /**
     * The JSON text is passed unchanged. Any formatting is left to OKLogConfig.json.
     */
    public static void json(String tag, String jsonContent) {
        if (sOKLogConfig != null) {
            OKLogConfig.json(tag, jsonContent);
        }
    }
}
