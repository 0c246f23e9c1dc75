package com.wangyin.platform;

import android.content.Context;

/**
 * Stand-in for the WangYin crypto SDK (native library, served by no registry): only what
 * com/jd/aips/common/utils/AksUtils calls. There is no native library here, so an envelope is never made: the
 * result is the SDK's 5-byte status header with a failure code and no envelope after it.
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    public static CryptoUtils newInstance(Context context) {
        return new CryptoUtils();
    }

    public byte[] p7Envelope(String cert, byte[] data) {
        return "00001".getBytes();
    }
}
