package com.velvafen.mobile.android.scan.fragment;

/**
 * Receives what a scanner fragment decoded, or the error that stopped it.
 */
public interface ScanResultCallback {

    void onScanResult(String result);

    void onScanError(Exception e);
}
