/*
 * Logging facade with a shared INSTANCE, an enabled flag, and overloads for debug, info and warn.
 * The one-argument overloads and error pass the tag TFLite, and error goes through warn. The
 * $default helpers substitute TFLite when bit 2 of mask is set and otherwise keep the given tag.
 */
package app.letterbox;

import org.jetbrains.annotations.NotNull;

/**
 * tf日志工具类
 */
public final class TfLog {
    public static final TfLog INSTANCE;

    /**
     * Public and static, so it can be changed directly or through setEnabled.
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void debug(@NotNull String msg, @NotNull String tag) {
    }

    public static void debug(@NotNull String msg) {
        debug(msg, "TFLite");
    }

    public static void info(@NotNull String msg, @NotNull String tag) {
        boolean isEnabled = enabled;
    }

    public static void info(@NotNull String msg) {
        info(msg, "TFLite");
    }

    public static void warn(@NotNull String msg, @NotNull String tag) {
    }

    public static void warn(@NotNull String msg) {
        warn(msg, "TFLite");
    }

    public static void error(@NotNull String msg) {
        warn(msg, "TFLite");
    }

    public static void info$default(TfLog log, String msg, String tag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = "TFLite";
        }

        // The marker is ignored here, unlike in the default helper in DetectionCallback.
        log.info(msg, tag);
    }

    public static void debug$default(TfLog log, String msg, String tag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = "TFLite";
        }

        log.debug(msg, tag);
    }

    public static void warn$default(TfLog log, String msg, String tag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = "TFLite";
        }

        log.warn(msg, tag);
    }

    static {
        TfLog instance = new TfLog();
        INSTANCE = instance;
    }
}
