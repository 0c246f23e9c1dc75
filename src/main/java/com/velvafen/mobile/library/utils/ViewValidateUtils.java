/*
 * Checks required text fields and reports the first problem with a warning toast. Each method
 * returns a Pair of a success flag and the value read; the numeric variants call
 * validateTextViewNotEmpty first and then parse the text and require it to be above zero. On
 * failure the value is an empty string or zero.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

public abstract class ViewValidateUtils {

    /**
     * Text is trimmed first, so "   " counts as empty; on failure the field gets the soft keyboard
     * so it can be filled in.
     */
    public static Pair<Boolean, String> validateTextViewNotEmpty(
            Context context, @Nullable TextView textview, @Nullable String emptyText) {
        if (textview != null) {
            String text = textview.getText().toString().trim();
            // Empty text is only rejected when emptyText is given; with an empty or null emptyText
            // the result is true with an empty string.
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(emptyText)) {
                Toasts.shortToastWarn(emptyText);
                SoftInputUtil.openSoftInput(textview);
                return Pair.create(false, "");
            } else {
                return Pair.create(true, text);
            }
        } else {
            // A null view always gives false with an empty string and shows no toast.
            SoftInputUtil.openSoftInput(textview);
            return Pair.create(false, "");
        }
    }

    public static Pair<Boolean, Double> validateTextViewNotEmptyThanZeroDouble(
            Context context, @Nullable TextView textview, @Nullable
            String emptyText, @Nullable String lowerThanZeroText, @Nullable String
                                                                               parseErrorText) {
        Pair<Boolean, String> pair = validateTextViewNotEmpty(context, textview, emptyText);
        String text = pair.second;
        if (!pair.first) {
            return Pair.create(false, 0d);
        } else {
            double value = 0;
            try {
                // An empty string passed as valid above fails parsing here and shows
                // parseErrorText; "abc" does the same, "0" or "-3" shows lowerThanZeroText, and
                // "2.5" returns true with 2.5.
                value = Double.parseDouble(text);
                if (value <= 0) {
                    Toasts.shortToastWarn(lowerThanZeroText);
                    return Pair.create(false, 0d);
                }
            } catch (Exception e) {
                Toasts.shortToastWarn(parseErrorText);
                return Pair.create(false, 0d);
            }
            return Pair.create(true, value);
        }
    }

    public static Pair<Boolean, Float> validateTextViewNotEmptyThanZeroFloat(
            Context context, @Nullable TextView textview, @Nullable final String emptyText,
            @Nullable final
            String lowerThanZeroText, @Nullable final
                    String parseErrorText) {
        final Pair<Boolean, String> pair = validateTextViewNotEmpty(context, textview, emptyText);
        String text = pair.second;
        if (!pair.first) {
            return Pair.create(false, 0f);
        } else {
            float value = 0;
            try {
                // Same rules as the double variant at float precision: "abc" shows parseErrorText,
                // "0" shows lowerThanZeroText, and "1.5" returns true with 1.5f.
                value = Float.parseFloat(text);
                if (value <= 0) {
                    Toasts.shortToastWarn(lowerThanZeroText);
                    return Pair.create(false, 0f);
                }
            } catch (Exception e) {
                Toasts.shortToastWarn(parseErrorText);
                return Pair.create(false, 0f);
            }
            return Pair.create(true, value);
        }
    }
}
