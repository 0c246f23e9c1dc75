/*
 * Reads memory and storage sizes from BaseInfo, returning 0 or an empty string when a call throws.
 * The formatted variants pass the raw values to Formatter.formatFileSize, which reads them as
 * bytes and produces localized human-readable text.
 */
package app.device2;

import android.content.Context;
import android.text.format.Formatter;

import com.weltetia.sdk.baseinfo.BaseInfo;

public class DeviceStorage {

    /**
     * 全部内存
     *
     * @return long
     */
    public static long getTotalMemory() {
        long result = 0;
        try {
            result = BaseInfo.getMemTotalSize();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 外部存储大小,格式化
     *
     * @param c context
     * @return String
     */
    public static String getFormattedExternalStorage(Context c) {
        String result = "";
        try {
            result = Formatter.formatFileSize(c, BaseInfo.getExternalStorageSize());
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 获取rom大小
     *
     * @return long
     */
    public static long getRomSize() {
        long result = 0;
        try {
            result = BaseInfo.getRomSize();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 获取rom大小，格式化
     *
     * @param c context
     * @return String
     */
    public static String getFormattedRomSize(Context c) {
        String result = "";
        try {
            // Goes through getRomSize, so a failed lookup is formatted as 0 rather than leaving
            // the result empty.
            result = Formatter.formatFileSize(c, getRomSize());
        } catch (Throwable ignored) {
        }
        return result;
    }
}
