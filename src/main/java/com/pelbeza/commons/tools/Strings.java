package com.pelbeza.commons.tools;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The older screens' string helpers: prices, distances, phone checks, durations and ids, on
 * {@link DistanceFormatter}.
 */
public class Strings extends DistanceFormatter {

    private Strings() {
    }

    /** At most two decimals, trailing zeros dropped: 5.50 gives "5.5". */
    public static String price(double amount) {
        return formatNumber(amount);
    }

    public static String price(String amount) {
        return formatNumber(amount);
    }

    /** Always two decimals: 5.5 gives "5.50". */
    public static String price2(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String price2(String amount) {
        return price2(toDouble(amount));
    }

    public static String price3(double amount) {
        return price2(amount);
    }

    public static String price3(String amount) {
        return price2(amount);
    }

    /** Cut down, not rounded, to two decimals: 5.559 gives "5.55". */
    public static String priceRoundFloor(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.FLOOR).stripTrailingZeros().toPlainString();
    }

    public static String priceRoundFloor(String amount) {
        return priceRoundFloor(toDouble(amount));
    }

    /** A distance in meters with its unit: "850m", "1.2km". */
    public static String formatDistanceWithMax(double distance) {
        return formatDistanceWithUnit(distance);
    }

    public static boolean isPhone(String phone) {
        return isPhoneValid(phone);
    }

    public static String uniqueID() {
        return UUID.randomUUID().toString();
    }

    public static void copy(String text, Context context) {
        copyToClipboard(text, context);
    }

    /** How many times part occurs in text. */
    public static int containCount(CharSequence text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return 0;
        }
        String s = text.toString();
        int count = 0;
        int from = s.indexOf(part);
        while (from >= 0) {
            count++;
            from = s.indexOf(part, from + part.length());
        }
        return count;
    }

    /** Full-width characters (and the ideographic space) turned into their half-width forms. */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** A duration in minutes as text: "45分钟", "2小时", "1小时30分钟". */
    public static String getRealTime(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long rest = minutes % 60;
        return (minutes / 60) + "小时" + (rest > 0 ? rest + "分钟" : "");
    }

    /** The clock time (HH:mm) when the given time from now has passed. */
    public static String getJDMALLExpectFinishTime(long millisFromNow) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + millisFromNow));
    }

    /** The order's time limit text as given; none gives "". */
    public static String getTimeString(String timeLimit) {
        return timeLimit == null ? "" : timeLimit;
    }
}
