package app.device2;

import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * Each getter swallows failures; string getters fall back to "", and the foreground flag falls
 * back to "0".
 */
public class AppInfoUtil2 {
    public static String getAppName() {
        String str = "";
        try {
            str = BaseInfo.getAppName();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getForegroundFlag(Context context) {
        String result = "0";
        try {
            // The result is "1" only when the app is reported as foreground.
            if (BaseInfo.isAppForeground()) {
                result = "1";
            }
        } catch (Throwable th) {
        }
        return result;
    }

    public static String getAppPackageName() {
        String str = "";
        try {
            str = BaseInfo.getAppPackageName();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getAppSignatureHash() {
        StringBuilder term = new StringBuilder();
        String result = "";
        try {
            // Appending to a StringBuilder turns a null hash into the string "null" rather than
            // "".
            term.append(BaseInfo.getAppSignatureHash());
            result = term.toString();
        } catch (Throwable th) {
        }
        return result;
    }

    public static String getAppVersionCode() {
        StringBuilder sb = new StringBuilder();
        String str = "";
        try {
            // Converts the numeric version code to its decimal string.
            sb.append(BaseInfo.getAppVersionCode());
            str = sb.toString();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getAppVersionName() {
        String str = "";
        try {
            str = BaseInfo.getAppVersionName();
        } catch (Throwable th) {
        }
        return str;
    }
}
