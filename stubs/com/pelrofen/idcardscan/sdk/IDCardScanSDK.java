/**
 * Stand-in for the ID-card scan SDK (com.pelrofen.idcardscan, a native recognizer served by no
 * registry). Its licence check refuses every app key (102, "appKey错误": no key from the SDK's vendor is held
 * here); past it, it has no recognizer: no card border is found in a frame, and the first commit's
 * AdvancedSDK, on the native stand-in, reads no card.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

public class IDCardScanSDK extends AdvancedSDK {

    public int initIDCardScan(Context context, String appKey) {
        return 102;
    }

    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    @Override
    public ResultData recognize(byte[] data, int width, int height, String imageFolder) {
        return super.recognize(data, width, height, imageFolder);
    }
}
