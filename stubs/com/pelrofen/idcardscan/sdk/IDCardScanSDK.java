/**
 * Stand-in for the ID-card scan SDK (com.pelrofen.idcardscan, a native recognizer served by no
 * registry). Its licence check passes (0) so the scan screen runs, but it has no recognizer: no card
 * border is found in a frame and no card is read, so a scan ends only when the user leaves it.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

public class IDCardScanSDK {

    public int initIDCardScan(Context context, String appKey) {
        return 0;
    }

    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    public ResultData recognize(byte[] data, int width, int height, String imageFolder) {
        return null;
    }
}
