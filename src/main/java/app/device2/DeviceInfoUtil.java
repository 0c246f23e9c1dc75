package app.device2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * Each getter swallows failures and returns "", so an empty value can mean either unknown or an
 * error.
 */
public class DeviceInfoUtil {
    public static String getOsVersion() {
        String string = "";
        try {
            string = BaseInfo.getAndroidVersion();
        } catch (Throwable th) {
        }
        return string;
    }

    public static String getSdkVersion() {
        String string = "";
        try {
            StringBuilder sb = new StringBuilder();
            // Appending the number gives its decimal string.
            sb.append(BaseInfo.getAndroidSDKVersion());
            string = sb.toString();
        } catch (Throwable th) {

        }
        return string;
    }

    /**
     * Above API 25, the serial is read only when READ_PHONE_STATE is granted; otherwise it is "".
     * A null serial also gives "".
     */
    public static String getSerialNumber(Context context) {
        String data = "";
        try {
            String serial;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null && packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    serial = BaseInfo.getHardwareSerialNo();
                } else {
                    serial = "";
                }
            } else {
                serial = BaseInfo.getHardwareSerialNo();
            }
            if (serial != null) {
                data = serial;
            }
        } catch (Throwable th) {

        }
        return data;
    }

    public static String getBootloaderVersion() {
        String string = "";
        try {
            string = BaseInfo.getBootloaderVersion();
        } catch (Throwable th) {
        }
        return string;
    }

    public static String getBrand() {
        String string = "";
        try {
            string = BaseInfo.getDeviceBrand();
        } catch (Throwable th) {
        }
        return string;
    }

    public static String getCountry() {
        String string = "";
        try {
            string = BaseInfo.getCountry();
        } catch (Throwable th) {
        }
        return string;
    }

    public static String getDeviceName() {
        String string = "";
        try {
            string = BaseInfo.getDeviceName();
        } catch (Throwable th) {
        }
        return string;
    }


    /**
     * Same call as getProductName.
     */
    public static String getDeviceProductName() {
        String string = "";
        try {
            string = BaseInfo.getDeviceProductName();
        } catch (Throwable th) {
        }
        return string;
    }

    public static String getElapsedRealtime() {
        StringBuilder sb = new StringBuilder();
        String str = "";
        try {
            // The value is returned as a decimal string in whatever unit BaseInfo uses.
            sb.append(BaseInfo.getElapsedRealtime());
            str = sb.toString();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getHardwareName() {
        String str = "";
        try {
            str = BaseInfo.getHardwareName();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getHostName() {
        String str = "";
        try {
            str = BaseInfo.getHostName();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getLanguage() {
        String str = "";
        try {
            str = BaseInfo.getLanguage();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getManufacturer() {
        String str = "";
        try {
            str = BaseInfo.getDeviceManufacture();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getModel() {
        String str = "";
        try {
            str = BaseInfo.getDeviceModel();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getProductName() {
        String str = "";
        try {
            str = BaseInfo.getDeviceProductName();
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getTimeZoneId() {
        String str = "";
        try {
            str = BaseInfo.getTimeZoneID();
        } catch (Throwable th) {
        }
        return str;
    }
}
