/*
 * Holds one config request failure: its failure type, the throwable that caused it and an optional
 * message. Instances are what IExceptionReportHandler.reportException receives.
 */
package com.weltetia.app.mall.bundle.mobileConfig.net;

import common.annotation.ClassMarker;

@ClassMarker
public class JDConfigFailReason {

    private final JDConfigFailType type;

    private final Throwable cause;

    private final String msg;

    public JDConfigFailReason(JDConfigFailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
        // The two-argument constructor leaves msg null, so getMsg can return null.
        this.msg = null;
    }

    public JDConfigFailReason(JDConfigFailType type, Throwable cause, String msg) {
        this.type = type;
        this.cause = cause;
        this.msg = msg;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the constant's name as text, and reports a null type as "UNKNOWN" instead of
     * throwing.
     */
    public String getType() {
        if (type == null) {
            return JDConfigFailType.UNKNOWN.name();
        }
        return type.name();
    }

    @Override
    public String toString() {
        return "JDFailReason{" +
                "type=" + type +
                ", cause=" + cause +
                ", msg='" + msg + '\'' +
                '}';
    }
}
