package com.jd.aips.common.utils;

import android.util.Base64;

/** Stand-in for the AIPS SDK's Base64 helper (not served): a range of bytes as Base64 text. */
public class Base64Utils {

    public static String encodeBytes(byte[] data, int offset, int len) {
        return Base64.encodeToString(data, offset, len, Base64.NO_WRAP);
    }
}
