package HPRTAndroidSDKA300;

import android.util.Log;

/** Stand-in for the HPRT printer SDK's helper (not served): its log switches, logcat and hex text of bytes. */
public final class HPRTPrinterHelper {
    public static boolean isWriteLog;
    public static boolean isHex;

    public static void logcat(String message) {
        Log.d("HPRT_SDK", message);
    }

    public static String bytetohex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X ", b & 0xff));
            }
        }
        return sb.toString().trim();
    }
}
