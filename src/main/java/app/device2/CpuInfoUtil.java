package app.device2;

import com.weltetia.sdk.baseinfo.BaseInfo;

import java.io.File;
import java.io.FileFilter;

/**
 * Numeric getters return "-1" and string getters return "" when a call fails.
 */
public class CpuInfoUtil {
    // Accepts names made of "cpu" followed only by digits, such as cpu0
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            try {
                String name = file.getName();
                // A bare "cpu" passes, because the digit loop does not run.
                if (name != null && name.length() != 0 && name.startsWith("cpu")) {
                    // Starts after the "cpu" prefix; any non-digit, as in cpufreq, rejects the
                    // name.
                    for (int i = 3; i < name.length(); i++) {
                        if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    };


    public static String getCpuCount() {
        try {
            return BaseInfo.getCPUNum();
        } catch (Throwable th) {
        }
        return "-1";
    }

    public static String getCpuName() {
        String str = "";
        try {
            str = BaseInfo.getCpuName();
        } catch (Throwable th) {
        }
        return str;
    }

    /**
     * Current frequency as a percent of maximum: 1200 over 2400 gives "50.0%".
     */
    public static String getCpuUsagePercent() {
        String str = "";
        try {
            String cpuMaxFreq = getCpuMaxFreq();
            String cpuCurFreq = getCpuCurFreq();
            float valueOf = Float.valueOf(cpuMaxFreq).floatValue();
            float valueOf2 = Float.valueOf(cpuCurFreq).floatValue();
            // The "-1" fallbacks parse as negative numbers and fail this check, which yields "".
            if (valueOf > 0.0f && valueOf2 > 0.0f) {
                StringBuilder sb = new StringBuilder();
                sb.append((valueOf2 / valueOf) * 100.0f);
                sb.append("%");
                str = sb.toString();
            }
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getCpuCurFreq() {
        try {
            return BaseInfo.getCpuCurFreq();
        } catch (Throwable th) {
        }
        return "-1";
    }

    /**
     * Takes the first listed ABI; a null array throws and is caught, so "" is returned.
     */
    public static String getPrimaryAbi() {
        String str = "";
        try {
            String[] deviceSuppportedABIs = BaseInfo.getDeviceSuppportedABIs();
            if (deviceSuppportedABIs.length != 0) {
                str = deviceSuppportedABIs[0];
            }
        } catch (Throwable th) {
        }
        return str;
    }

    public static String getCpuMaxFreq() {
        try {
            return BaseInfo.getCPUMaxFreq();
        } catch (Throwable th) {
        }
        return "-1";
    }


    /**
     * Comma-joined with no trailing comma; null or empty gives "".
     */
    public static String getAbiList() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String[] deviceSuppportedABIs = BaseInfo.getDeviceSuppportedABIs();
            if (!(deviceSuppportedABIs == null || deviceSuppportedABIs.length <= 0)) {
                for (int i = 0; i < deviceSuppportedABIs.length; i++) {
                    stringBuffer.append(deviceSuppportedABIs[i]);
                    if (i != deviceSuppportedABIs.length - 1) {
                        stringBuffer.append(",");
                    }
                }
            }
        } catch (Throwable th) {
        }
        return stringBuffer.toString();
    }
}
