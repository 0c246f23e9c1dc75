package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Parcelable;
import android.util.Log;

/**
 * Debug switches and debug-only logging.
 *
 * <p>{@link #isDebug()} is on for a debuggable build (or when {@link #init} or {@link #setDebug} forces it);
 * {@link #isDebugFromRelease()} is the switch a white-listed user turns on in a release build, kept in
 * preferences. {@link #d} logs only in debug; {@link #e} and {@link #releaseLog} always log.
 */
public final class DevUtil {

    private static final String PREFS = "dev_util";
    private static final String KEY_DEBUG_FROM_RELEASE = "debug_from_release";
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    private static volatile boolean debug;
    private static volatile boolean debugFromRelease;
    private static Context appContext;

    private DevUtil() {
    }

    /** Reads the debuggable flag of the app; {@code forceDebug} turns debug on regardless. */
    public static void init(Context context, boolean forceDebug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApplicationInfo info = appContext.getApplicationInfo();
        boolean debuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debug = forceDebug || debuggable;
        debugFromRelease = prefs().getBoolean(KEY_DEBUG_FROM_RELEASE, false);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebugFromRelease() {
        return debugFromRelease;
    }

    public static void setDebugFromRelease(boolean value) {
        debugFromRelease = value;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_DEBUG_FROM_RELEASE, value).apply();
        }
    }

    /** Debug log; {@code msg} may be a format string for {@code args}. */
    public static void d(String tag, Object msg, Object... args) {
        if (!debug && !debugFromRelease) {
            return;
        }
        Throwable tr = lastThrowable(args);
        Log.d(safeTag(tag), format(msg, args), tr);
    }

    /** Error log, kept in every build; a Throwable as last argument is logged with its stack trace. */
    public static void e(String tag, Object msg, Object... args) {
        Throwable tr = lastThrowable(args);
        Log.e(safeTag(tag), format(msg, args), tr);
    }

    /** Log kept in release builds too. */
    public static void releaseLog(String tag, String msg) {
        Log.i(safeTag(tag), String.valueOf(msg));
    }

    public static void addShortCut(Activity activity, Class<?> target, int iconRes, int nameRes) {
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(activity, target));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(activity, iconRes);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        activity.sendBroadcast(shortcut);
    }

    public static void delShortcut(Activity activity, Class<?> target, int iconRes, int nameRes) {
        Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(activity, target));
        activity.sendBroadcast(shortcut);
    }

    private static Intent launchIntent(Context context, Class<?> target) {
        Intent launch = new Intent(context, target);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch;
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String safeTag(String tag) {
        return tag == null ? "DevUtil" : tag;
    }

    private static Throwable lastThrowable(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static String format(Object msg, Object[] args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException ignored) {
            return text;
        }
    }
}
