/*
 * Static helpers read the battery level, status and plug type from the object returned by b.e(),
 * returning "unknown" or 0 when the call throws, and combine status and plug type into a
 * charge-state label.
 */
package app.crash.device;

import com.weltetia.sdk.jdcrashreport.b;

public class BatteryInfo {
    public static String getBatteryLevel() {
        try {
            // Any exception, including one thrown by b.e() itself, is printed and replaced by
            // "unknown", so callers never receive a throw.
            return b.e().getBatteryLevel();
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    public static int getBatteryStatus() {
        try {
            return b.e().getBatteryStatus();
        } catch (Exception e) {
            e.printStackTrace();
            // Zero matches no status tested by getChargeStateText, so a failed read leaves its
            // label at "unknown".
            return 0;
        }
    }

    public static int getBatteryPlugged() {
        try {
            return b.e().getBatteryPlugged();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Builds a readable charge state label from the battery status and the plug type.
    public static String getChargeStateText() {
        // This default survives for any status outside 2 to 5; status 1 returns its own label
        // early, and each comparison below fetches the status again instead of reusing one value.
        String str = "unknown";
        if (getBatteryStatus() == 1) {
            return "\u672a\u77e5";
        }
        if (getBatteryStatus() == 2) {
            str = "\u5145\u7535\u4e2d";
            // Only plug values 1, 2, 4 and 8 add a suffix: status 2 with plug 2 gives the charging
            // label plus "(USB)", while plug 0 keeps the bare charging label.
            if (getBatteryPlugged() == 1) {
                str = new StringBuilder().append("\u5145\u7535\u4e2d").append("(AC)").toString();
            } else if (getBatteryPlugged() == 2) {
                str = new StringBuilder().append("\u5145\u7535\u4e2d").append("(USB)").toString();
            } else if (getBatteryPlugged() == 4) {
                str = new StringBuilder().append("\u5145\u7535\u4e2d").append("(WIRELESS)").toString();
            } else if (getBatteryPlugged() == 8) {
                str = new StringBuilder().append("\u5145\u7535\u4e2d").append("(DOCK)").toString();
            }
        } else if (getBatteryStatus() == 3) {
            str = "\u7535\u6e90\u672a\u8fde\u63a5";
        } else if (getBatteryStatus() == 4) {
            str = "\u7535\u6c60\u672a\u5145\u7535";
        } else if (getBatteryStatus() == 5) {
            str = "\u7535\u6c60\u5df2\u5145\u6ee1";
        }
        return str;
    }
}
