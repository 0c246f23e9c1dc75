/*
 * Holds one statistics record as public mutable fields and renders it as JSON-like text, while
 * SdkStatus pairs each status with a numeric code and a label and prints them after the current
 * time. Both share the static formatter, which SdkStatus locks because SimpleDateFormat is not
 * thread-safe.
 */
package com.jd.location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatData implements Serializable {
    public static final int MSG_STAT_LOCATION = 100;
    public static final int MSG_STAT_WIFI = 101;
    public static final int MSG_STAT_EVENT = 102;
    public static final int MSG_STAT_SERVICE_START = 1001;
    public static final int MSG_STAT_SERVICE_STOP = 1002;
    public static final int MSG_STAT_RUNNABLE_START = 1003;
    public static final int MSG_STAT_RUNNABLE_STOP = 1004;
    public static final int MSG_STAT_THREAD_EXCEPTION = 1005;
    public static final int MSG_STAT_THREAD_EXCEPTION_1 = 1006;
    public static final int MSG_STAT_JSON_EXCEPTION_1 = 1007;
    public static final int MSG_STAT_JSON_EXCEPTION_2 = 1008;
    public static final int MSG_STAT_JSON_EXCEPTION_3 = 1009;
    public static final int MSG_STAT_JSON_EXCEPTION_4 = 1010;
    public static final int MSG_STAT_JSON_EXCEPTION_5 = 1011;
    /**
     * Static, so it is shared by every caller and never serialized with a record; use from several
     * threads must synchronize on it as SdkStatus.toString does.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public int statType = 1;
    /**
     * The default subType, 100, equals MSG_STAT_LOCATION.
     */
    public int subType = 100;
    public String statName = "";
    public long time = 0L;
    public int spanTime = 0;
    public String url = "";
    /**
     * Not included in the toString output.
     */
    public Exception ex;

    @Override
    public String toString() {
        // Numbers are printed bare; statName and url are wrapped in single quotes.
        return "{\"statType\":" + this.statType + ", \"subType\":" + this.subType + ", \"statName\":'" + this.statName + '\'' + ", \"time\":" + this.time + ", \"spanTime\":" + this.spanTime + ", \"url\":'" + this.url + '\'' + '}';
    }

    /**
     * Codes are not contiguous (there is no 6, and 13 through 22 are unused), so ordinal() does
     * not match msgType.
     */
    public enum SdkStatus {
        INVALID(-1, "invalid"),
        SDK_START(0, "sdk start"),
        SDK_STOP(1, "sdk stop"),
        TENCENT_START(2, "tencent start"),
        TENCENT_STOP(3, "tencent stop"),
        BAIDU_START(4, "baidu start"),
        BAIDU_STOP(5, "baidu stop"),
        TENCENT_RTK_START(7, "tencent rtk start"),
        TENCENT_RTK_STOP(8, "tencent rtk stop"),
        SYSTEM_START(9, "system start"),
        SYSTEM_STOP(10, "system stop"),
        SYSTEM_BACKUP_START(11, "system backup start"),
        SYSTEM_BACKUP_STOP(12, "system backup stop"),
        LOC_ZERO(23, "loc zero"),
        LOC_SYSTEM_BACKUP(24, "loc system backup"),
        LOC_NO_SYSTEM_BACKUP(25, "loc no system backup"),
        LOC_NO_CALLBACK(26, "loc no callback"),
        LOC_NO_UPLOAD(27, "loc no upload"),
        TENCENT_RTK_ERROR(28, "tencent rtk error"),
        LOC_NO_LOC_BACKUP(29, "loc no loc backup"),
        LOC_SINGLE_BACKUP(30, "loc single backup"),
        SYSTEM_SINGLE_START(31, "system single start"),
        SYSTEM_SINGLE_STOP(32, "system single stop"),
        SYSTEM_BACK_START(33, "system back start"),
        SYSTEM_BACK_STOP(34, "system back stop"),
        LOC_GPS_SINGLE_BACKUP(35, "loc gps backup");

        private int msgType;
        private String msg;

        SdkStatus(int type, String msg) {
            this.msgType = type;
            this.msg = msg;
        }

        @Override
        public String toString() {
            SimpleDateFormat f = StatData.formatter;
            // Locking the shared formatter stops concurrent calls from corrupting its internal
            // calendar; TENCENT_START prints as a "yyyy-MM-dd HH:mm:ss" timestamp followed by "2
            // tencent start".
            synchronized (f) {
                return f.format(new Date()) + " " + this.msgType + " " + this.msg;
            }
        }
    }
}
