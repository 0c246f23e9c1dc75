// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a failed beacon operation, with its GATT status.
package com.zalvania.sdk;

public class BRTThrowable extends Throwable {
    public final int errorCode;

    public BRTThrowable(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public String getError() {
        return getMessage();
    }

    public int getCode() {
        return errorCode;
    }
}
