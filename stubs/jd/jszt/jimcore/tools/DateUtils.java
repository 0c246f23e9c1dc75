/**
 * Stand-in for the date helper of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a time as
 * text for the core's failure records.
 */
package jd.jszt.jimcore.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getDateEN(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(time));
    }
}
