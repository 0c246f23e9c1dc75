package com.pelbeza.commons.tools.log;

import com.pelbeza.commons.tools.DevUtil;

/**
 * Records an error that the app recovers from: a title and its detail, written to the log.
 */
public class ErrorLog {

    public static void report(String title, String detail) {
        DevUtil.e("ErrorLog", title + ": " + detail);
    }
}
