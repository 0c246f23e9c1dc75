/*
 * Hides the middle of a string behind asterisks for display, with INSTANCE as the shared entry
 * point.
 */
package delivery.dialog;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringMasker {

    public static final StringMasker INSTANCE = new StringMasker();

    @NotNull
    public final String maskMiddle(@Nullable String text) {
        if (text != null && text.length() != 0) {
            // Strings of four or fewer characters are returned unchanged, because nothing would be
            // left to mask.
            if (text.length() <= 4) {
                return text;
            } else {
                // keep the first character and the last three characters visible
                int startIndex = 1;
                int endIndex = text.length() - 3;
                // The mask length equals endIndex minus startIndex, so the length is kept. For
                // example, "abcdef" gives endIndex 3 and mask "**", which produces "a**def".
                String mask = StringsKt.repeat("*", text.length() - 4);
                return StringsKt.replaceRange(text, startIndex, endIndex, mask).toString();
            }
        } else {
            // Null and empty input both give an empty string, never null.
            return "";
        }
    }
}
