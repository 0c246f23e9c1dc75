/*
 * Reads the app's display name from the label resource in its own package info and returns an
 * empty string on any failure.
 */
package app.info;

import android.content.Context;

/**
 * Description: 获取应用名称
 */
public class AppNameUtil {

    public static String getAppName(Context context) {
        String packageName = context.getPackageName();
        int labelRes = 0;
        synchronized (AppNameUtil.class) {
            try {
                labelRes = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.labelRes;
                // A labelRes of 0, as with a label given as plain text, makes getString throw, and
                // the catch below turns that into the empty string.
                return context.getString(labelRes);
            } catch (Exception ex) {
                return "";
            }
        }
    }
}
