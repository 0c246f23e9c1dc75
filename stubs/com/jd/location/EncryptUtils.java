/**
 * Stand-in for the location SDK's XOR string cipher, which the first commit lacks: no key is
 * known (LocUtils.getXOREnKey() is empty) and no hidden string is decoded, so both calls hand the
 * text back unchanged.
 */
package com.jd.location;

public class EncryptUtils {

    public static String xorEncryptByEncode(String key, String text, String charset) {
        return text;
    }

    public static String xorDecryptByEncode(String key, String text, String charset) {
        return text;
    }
}
