/*
 * Accepts the incoming text only if every character is an ASCII letter or digit, '|', or in the
 * range 一 to 龥; otherwise it returns "", which drops the whole insertion.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextInputFilter implements InputFilter {

    @Override
    @NotNull
    public CharSequence filter(@Nullable CharSequence seq, int start, int end, @Nullable Spanned spanned, int dstart, int dend) {
        // The whole sequence is tested and start/end are ignored, so "ab1" is kept while "a b" is
        // dropped entirely. The + needs at least one character, so an empty sequence never
        // matches.
        boolean isMatch = Pattern.compile("[0-9a-zA-Z|一-龥]+").matcher(String.valueOf(seq)).matches();
        if (isMatch) {
            // Returning the source keeps the typed text as is; a null source becomes the string
            // "null" above, which matches, so this returns "".
            return seq == null ? "" : seq;
        }
        return "";
    }
}
