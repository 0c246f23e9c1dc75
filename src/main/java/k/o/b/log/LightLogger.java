package k.o.b.log;

import android.util.Log;

/**
 * A small logger over android.util.Log with one tag and an on/off switch; nothing is written while it is
 * off.
 */
public class LightLogger {

    private String tag = "LightLogger";
    private boolean enabled;

    public LightLogger() {
        this(true);
    }

    public LightLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public LightLogger setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public LightLogger setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isLoggable() {
        return enabled;
    }

    public void debug(String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public void errorWithThrowable(String msg, Throwable t) {
        if (enabled) Log.e(tag, String.valueOf(msg), t);
    }

    public void debugWithTag(String subTag, String msg) {
        if (enabled) Log.d(tag, subTag + ": " + msg);
    }

    public void warnWithTag(String subTag, String msg) {
        if (enabled) Log.w(tag, subTag + ": " + msg);
    }

    public void errorWithTag(String subTag, String msg) {
        if (enabled) Log.e(tag, subTag + ": " + msg);
    }

    public void errorWithTagAndThrowable(String subTag, String msg, Throwable t) {
        if (enabled) Log.e(tag, subTag + ": " + msg, t);
    }
}
