package com.jd.security.norbelor.controller.bean;

/**
 * Stand-in for the guard SDK's error record (obfuscated, not in the first commit): what `ErrorSink.addError`
 * takes. No member of it is read by the built code.
 */
public class ErrorItem {
}
