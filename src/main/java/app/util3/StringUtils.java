package app.util3;

import android.text.TextUtils;

import java.util.Locale;

/**
 * String helpers for scanned codes and numbers typed by the courier.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Full-width characters turned into their half-width forms (the ideographic space into ' '). */
    public static String toDbc(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /** The text read as a double; null or non-numeric text gives 0. */
    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value with one decimal, e.g. 10.32 gives "10.3". */
    public static String format1f(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** A price rounded down to the cent, without trailing zeros, e.g. 10.329 gives "10.32", 8.50 gives "8.5". */
    public static String priceRoundFloor(double price) {
        return new java.math.BigDecimal(String.valueOf(price)).setScale(2, java.math.RoundingMode.FLOOR)
                .stripTrailingZeros().toPlainString();
    }
}
