package com.pelbeza.commons.tools;

import android.graphics.Color;
import android.text.SpannableString;

/**
 * The older screens' text helpers: those of {@link app.util3.DistanceFormatter} (distances, amounts,
 * phone numbers, spans, clipboard) and the forms that they call in addition.
 */
public class DistanceFormatter extends app.util3.DistanceFormatter {

    protected DistanceFormatter() {
    }

    /** The whole text with every occurrence of each part in the given colour. */
    public static SpannableString highlight(String text, String color, String[] parts) {
        return highlightSpans(text, Color.parseColor(color), parts);
    }

    public static SpannableString colorText(String text, String color, String[] parts) {
        return highlight(text, color, parts);
    }

    /** A distance in meters with its unit: "850m", "1.2km". */
    public static String formatDistanceWithUnit(double distance) {
        return formatValue(distance) + formatUnit(distance);
    }

    /** The text with the characters from start (inclusive) to end (exclusive) shown as '*'. */
    public static String maskText(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        StringBuilder masked = new StringBuilder(text);
        for (int i = from; i < to; i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }
}
