package k.o.b.a.util;

/**
 * Stand-in for the HTTP toolkit's string helper (not in the first commit): the first value that is not empty.
 */
public final class StringFallbacks {
    public static String firstNonEmpty(String value, String fallback) {
        return value == null || value.length() == 0 ? fallback : value;
    }
}
