package app.evrovia;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the AMap navi SDK's exception helper (renamed in the tree's copies, absent from the served jar):
 * the stack trace as text.
 */
public final class ExceptionUtil {
    public static String getStackTrace(Throwable t) {
        if (t == null) return "";
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
