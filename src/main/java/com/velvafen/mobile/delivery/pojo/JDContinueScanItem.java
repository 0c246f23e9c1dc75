/*
 * One barcode entry for continued scanning: its origin, whether it is available, whether it needs
 * a scan, and a reason when it is not available.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class JDContinueScanItem implements Serializable {

    public static final int FROM_ORDER = 0;
    public static final int FROM_SCAN = 1;
    /**
     * New items count as coming from a scan; an item taken from an order must be marked with
     * setFrom(FROM_ORDER).
     */
    private int from = FROM_SCAN;
    private String barcode;
    private boolean available;
    private boolean isNeedScan;
    private String unAvailableReason;

    public JDContinueScanItem(String barcode, boolean available) {
        this.barcode = barcode;
        this.available = available;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Returns the same barcode as getBarcode; no separate scan result is stored.
     */
    public String getScanResult() {
        return barcode;
    }

    public String getUnAvailableReason() {
        return unAvailableReason;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isFromScan() {
        // Any from value other than FROM_SCAN (1) counts as not from a scan, including values
        // outside the two constants.
        return from == FROM_SCAN;
    }

    public boolean isNeedScan() {
        return isNeedScan;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setNeedScan(boolean needScan) {
        isNeedScan = needScan;
    }

    public void setUnAvailableReason(String unAvailableReason) {
        this.unAvailableReason = unAvailableReason;
    }
}
