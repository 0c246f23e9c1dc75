/** Stand-in for the face-verification SDK's Base64 helper (not served), on android.util.Base64. */
package com.selroza.risk.identity.face.utils;

import android.util.Base64;

public final class FsBase64 {
    private FsBase64() {
    }

    public static String encodeBytes(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
