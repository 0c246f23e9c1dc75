package com.velvafen.mobile.delivery.pojo;

/**
 * A code read by the scanner, posted on the EventBus for the screen that asked for the scan.
 */
public class ScanCodeEvent {
    private final String code;

    public ScanCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
