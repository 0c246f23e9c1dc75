package com.jd.stat.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the value helpers of the stat/security SDK (its other parts are copied in src/main/java/com/jd/stat),
 * which no registry serves: only the members its V8 bridge calls.
 */
public final class ValueUtil {

    private ValueUtil() {
    }

    /** A Number's int value, a numeric String parsed, anything else 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The throwable's stack trace as text; "" for null. */
    public static String throwableToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
