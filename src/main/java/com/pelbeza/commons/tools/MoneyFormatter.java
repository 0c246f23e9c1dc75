package com.pelbeza.commons.tools;

import android.text.SpannableString;

/**
 * The older screens' amount and distance texts, on {@link DistanceFormatter}. Here format gives an amount.
 */
public class MoneyFormatter extends DistanceFormatter {

    private MoneyFormatter() {
    }

    /** An amount with at most two decimals: 5.50 gives "5.5". */
    public static String format(double amount) {
        return formatMoney(amount);
    }

    public static String format(String amount) {
        return formatMoney(amount);
    }

    /** A distance with its unit. */
    public static String a(double distance) {
        return formatDistanceWithUnit(distance);
    }

    public static String formatDistanceValue(double distance) {
        return formatValue(distance);
    }

    public static SpannableString colorSpan(String text, String color, String part) {
        return highlight(text, color, part);
    }

    public static boolean isPhoneNumber(String phone) {
        return isPhoneValid(phone);
    }

    public static String mask(String text, int start, int end) {
        return maskText(text, start, end);
    }
}
