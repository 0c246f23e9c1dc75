/*
 * Both conversions return their argument unchanged, so turning text into display form and back is
 * the identity.
 */
package app.text.util;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class TextHelperKt {

    public static final TextHelperKt INSTANCE = new TextHelperKt();

    @JvmStatic
    @NotNull
    public static final String toDisplayText(@NotNull final String text) {
        return text;
    }

    @JvmStatic
    @NotNull
    public static final String toRawText(@NotNull final String text) {
        return text;
    }

}
