/*
 * Computes hex digests of strings. MD5 gives a 32-char lowercase result, or null on failure.
 * SHA-384 gives a 96-char lowercase result, or "" for empty input or an unavailable algorithm.
 * Both hash the string's bytes in the platform default charset.
 */
package com.fenrelin.fcsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FsMD5Utils {

    private static final String algorithm = "MD5";

    /**
     * 32位MD5摘要
     */
    public static String md5_32bit(String content) {
        try {
            if (content == null) {
                // A null input is hashed as the empty string instead of failing.
                content = "";
            }
            byte[] data = content.getBytes();
            final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(data);
            byte[] result = mDigest.digest();
            char[] str = new char[32];
            int k = 0;
            // Each of the 16 digest bytes becomes two hex chars, high nibble first. For example,
            // byte 0xA3 gives 'a' then '3'. The & 0xf drops the sign bits that >>> drags in from a
            // negative byte.
            for (int i = 0; i < 16; i++) {
                byte b = result[i];
                str[k++] = DIGITS[b >>> 4 & 0xf];
                str[k++] = DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Failure returns null, unlike sha384, which returns "".
            Log.e("[md5_32bit] text:{}", content);
            return null;
        }
    }


    public static String sha384(String string) {
        // A null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String result = "";
        try {	//获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance("sha-384");
            //通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] digest = messageDigest.digest(string.getBytes());

            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                //将整数转化为16进制
                String hexString = Integer.toHexString(i);
                // Integer.toHexString drops leading zeros, so byte 0x07 would give "7". Padding
                // keeps every byte at two chars and the total at 96.
                if (hexString.length() == 1) {
                    //如果是一位的话，补0
                    hexString = "0" + hexString;
                }
                result += hexString;
            }

        } catch (NoSuchAlgorithmException e) {
            // The exception fires before the loop, so the method then returns "".
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Prints a sample SHA-384 digest to standard output.
     */
    public static void main(String[] args) {
        try {

            System.out.println(sha384("teststsete"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
