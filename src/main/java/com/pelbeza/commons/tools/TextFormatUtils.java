package com.pelbeza.commons.tools;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The older screens' coloured texts and amounts, on {@link DistanceFormatter}.
 */
public class TextFormatUtils extends DistanceFormatter {

    private TextFormatUtils() {
    }

    /** The whole text in the given colour. */
    public static SpannableString colorText(String color, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString colorize(String color, String text) {
        return colorText(color, text);
    }

    public static SpannableString highlightText(String text, String color, String[] parts) {
        return highlight(text, color, parts);
    }
}
