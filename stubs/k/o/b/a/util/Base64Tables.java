package k.o.b.a.util;

/**
 * Stand-in for the HTTP toolkit's Base64 table (not in the first commit): the standard alphabet.
 */
public final class Base64Tables {
    public static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
