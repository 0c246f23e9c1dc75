/*
 * Computes MD5 digests as 32-character lowercase hex strings; the String overload hands its bytes
 * to the byte-array overload.
 */
package com.pelbeza.commons.tools;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
@SuppressWarnings("all")
public class MD5 {

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String getMD5(String sourceStr) {
        // Null or empty text returns an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        } else {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            return getMD5(sourceStr.getBytes());
        }
    }

    public static String getMD5(byte[] source) {
        // Stays null if the digest cannot be made, and that null is returned.
        String value = null;
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source);
            byte[] md = digest.digest();
            char str[] = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte bytes = md[i];
                // High nibble first; the sign-extended byte is shifted and masked with 0x0f, so
                // byte 0xA5 becomes 'a' then '5'.
                str[k++] = hexDigits[bytes >>> 4 & 0x0f];
                str[k++] = hexDigits[bytes & 0x0f];
            }
            value = new String(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
