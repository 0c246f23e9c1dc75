package com.jd.security.norbelor.controller.bean;

/**
 * Stand-in for the guard SDK's error record (obfuscated, not in the first commit): what `ErrorSink.addError`
 * takes; its message is what `ErrorReporter` sends.
 */
public class ErrorItem {
    private String message;

    public String getMessage() {
        return message;
    }
}
