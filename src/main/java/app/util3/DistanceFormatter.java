package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Text helpers for the order screens: distances (meters; above 1000 shown in km with one
 * decimal), amounts, phone numbers, highlighted spans, clipboard and plain string checks.
 */
public class DistanceFormatter {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DEVICE_ID = Pattern.compile("^[0-9A-Za-z_-]+$");

    protected DistanceFormatter() {
    }

    // ---- distances ----

    /** The number part of a distance: whole meters up to 1000, above that km with one decimal. */
    public static String formatValue(double distance) {
        if (distance > 1000) {
            return String.format(Locale.CHINA, "%.1f", distance / 1000);
        }
        return String.valueOf((int) distance);
    }

    public static String formatValue(float distance) {
        return formatValue((double) distance);
    }

    /** The unit matching {@link #formatValue(double)}: "km" above 1000 meters, else "m". */
    public static String formatUnit(double distance) {
        return distance > 1000 ? "km" : "m";
    }

    public static String formatUnit(float distance) {
        return formatUnit((double) distance);
    }

    public static String format(double distance) {
        return formatValue(distance);
    }

    public static String format(float distance) {
        return formatValue((double) distance);
    }

    public static String formatDistance(double distance) {
        return formatValue(distance);
    }

    public static String formatDistance(float distance) {
        return formatValue((double) distance);
    }

    public static String formatDistanceV3(double distance) {
        return formatValue(distance);
    }

    public static String formatDistanceUnit(double distance) {
        return formatUnit(distance);
    }

    public static String formatDistanceUnit(float distance) {
        return formatUnit((double) distance);
    }

    public static String formatDistanceWithMaxUnitEs(double distance) {
        return formatUnit(distance);
    }

    public static String formatDistanceWithMaxUnitEs(float distance) {
        return formatUnit((double) distance);
    }

    // ---- counts ----

    /** The count, or the cap followed by "+" when the count is larger than the cap. */
    public static String format(int count, int max) {
        return count > max ? max + "+" : String.valueOf(count);
    }

    public static String formatCount(int count, int max) {
        return format(count, max);
    }

    // ---- amounts ----

    /** An amount with at most two decimals and no trailing zeros: 5.50 gives "5.5", 3.0 gives "3". */
    public static String formatNumber(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatNumber(BigDecimal amount) {
        return amount == null ? "0" : formatNumber(amount.doubleValue());
    }

    public static String formatNumber(String amount) {
        return formatNumber(toDouble(amount));
    }

    public static String formatAmount(double amount) {
        return formatNumber(amount);
    }

    public static String formatEarnings(double amount) {
        return formatNumber(amount);
    }

    public static String formatMoney(double amount) {
        return formatNumber(amount);
    }

    public static String formatMoney(String amount) {
        return formatNumber(amount);
    }

    public static String formatOrderValue(double amount) {
        return formatNumber(amount);
    }

    public static String formatOrderValue(String amount) {
        return formatNumber(amount);
    }

    public static String formatPrice(double amount) {
        return formatNumber(amount);
    }

    public static String formatPrice(String amount) {
        return formatNumber(amount);
    }

    /** A numeric text read as a double; null, empty or non-numeric text gives 0. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text.trim()).matches();
    }

    /** True for a numeric text greater than zero. */
    public static boolean isPositiveNumber(String text) {
        return isNumeric(text) && toDouble(text) > 0;
    }

    public static boolean isPositiveAmount(String text) {
        return isPositiveNumber(text);
    }

    public static boolean isValidAmount(String text) {
        return isPositiveNumber(text);
    }

    // ---- strings ----

    /** The text trimmed; null gives "". */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    public static String normalize(String text) {
        return format(text);
    }

    /** A scanned code with every whitespace character removed; null gives "". */
    public static String cleanCode(String code) {
        return code == null ? "" : code.replaceAll("\\s", "");
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean hasContent(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** A device id made only of letters, digits, '-' and '_'. */
    public static boolean isValidFormat(String id) {
        return id != null && DEVICE_ID.matcher(id).matches();
    }

    // ---- phone numbers ----

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** An 11-digit number with the middle four digits hidden: 138****5678. Other text as given. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** An 11-digit number split 3-4-4 with spaces: 138 1234 5678. Other text as given. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    // ---- spans ----

    /** The whole text with the first occurrence of {@code part} in the given colour. */
    public static SpannableString highlight(String text, String color, String part) {
        return colorSpan(text, Color.parseColor(color), part);
    }

    public static SpannableString highlightText(String text, String color, String part) {
        return highlight(text, color, part);
    }

    public static SpannableString colorize(String text, String color, String part) {
        return highlight(text, color, part);
    }

    public static SpannableString buildColorSpan(String text, String color, String part) {
        return highlight(text, color, part);
    }

    /** The whole text with every occurrence of each part in the given colour. */
    public static SpannableString highlightSpans(String text, int color, String... parts) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || parts == null) {
            return span;
        }
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int from = text.indexOf(part);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(color), from, from + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(part, from + part.length());
            }
        }
        return span;
    }

    private static SpannableString colorSpan(String text, int color, String part) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(part)) {
            return span;
        }
        int from = text.indexOf(part);
        if (from >= 0) {
            span.setSpan(new ForegroundColorSpan(color), from, from + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    // ---- clipboard ----

    public static void copyToClipboard(String text, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }
}
