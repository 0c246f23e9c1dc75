/*
 * Supplies identifier strings from SecConfig and PhoneInfo, plus a random UUID. Every method
 * returns an empty string instead of null and swallows any Throwable, so callers can use the
 * result without checks.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import com.pelbeza.commons.pojo.PhoneInfo;

import sdk.config.SecConfig;

public class DeviceIds {

    public static String getDeviceId(Context context) {
        try {
            // The getter is called twice, once for the null test and once for the value. An
            // exception from either call yields an empty string.
            if (SecConfig.getLogoConfig().getDeviceId() != null) {
                return SecConfig.getLogoConfig().getDeviceId();
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSerialId(Context context) {
        try {
            if (SecConfig.getAppId() != null) {
                return SecConfig.getAppId();
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the configured channel value, or the app's OAID (PhoneInfo) when it is empty.
     */
    public static String getOaidOrFallback(Context context) {

        try {
            // An empty channel falls through to the OAID lookup just as a null one does, since
            // TextUtils.isEmpty treats both alike.
            String oaid = SecConfig.getChannel() != null ? SecConfig.getChannel() : "";

            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }

            if (PhoneInfo.getOaid() != null) {
                return PhoneInfo.getOaid();
            } else {
                return "";
            }
        } catch (Throwable e) {
        }

        return "";
    }

    public static String randomUuid(Context context) {
        String id = "";

        try {
            id = UUID.randomUUID().toString();
        } catch (Throwable e) {
            id = "";
        }

        return id;
    }

}
