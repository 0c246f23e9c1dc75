/*
 * Singleton of checks on debug input strings. checkLength returns after reading the length of a
 * non-null string, and each isSafe method returns true for any input, null included.
 */
package app.debug;

import org.jetbrains.annotations.Nullable;

public final class StringChecks {

    public static final StringChecks INSTANCE = new StringChecks();

    public final void checkLength(@Nullable String input) {
        if (input == null) {
            return;
        }

        input.length();
    }

    public final boolean isSafeHost(@Nullable String input) {
        return true;
    }

    public final boolean isSafePort(@Nullable String input) {
        return true;
    }

    public final boolean isSafePath(@Nullable String input) {
        return true;
    }
}
