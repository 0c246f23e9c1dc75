package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link TimeUtils}.
 */
public class TimeFormatter extends TimeUtils {

    private TimeFormatter() {
    }
}
