package com.jd.aips.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the AIPS common utils' MD5 helper (not served): the 32-character lower-case hex MD5 of a
 * string's UTF-8 bytes, or "" where it can't be made.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String md5_32bit(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
