package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the system settings pages that the keep-alive and permission guides point to, and names
 * the phone's system for the settings course page.
 */
public final class SettingsLauncher {

    private static final Pattern LEADING_NUMBER = Pattern.compile("^(\\d+(\\.\\d+)?)");

    private SettingsLauncher() {
    }

    /** The phone maker in lower case, e.g. "xiaomi". */
    public static String getClient() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /** The leading number of the system release, e.g. 10.0 for "10"; the default when none reads. */
    public static float getVersion(float defaultValue) {
        String release = Build.VERSION.RELEASE;
        if (release == null) {
            return defaultValue;
        }
        Matcher m = LEADING_NUMBER.matcher(release);
        if (!m.find()) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(m.group(1));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Type 1 opens this app's details page (permissions), type 2 the battery optimization list,
     * type 3 this app's notification settings; any other type the main settings page.
     */
    public static void openSettings(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        Intent intent;
        switch (type) {
            case 1:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                break;
            case 2:
                intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                break;
            case 3:
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                break;
            default:
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void openSystemSettings(Activity activity, int type) {
        openSettings(activity, type);
    }
}
