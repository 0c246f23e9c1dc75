/*
 * Computes MD5 digests of files and strings as hex text. md5File reads through a RandomAccessFile
 * in 2 MB chunks and md5File2 streams 1 KB at a time; both return 32 lowercase hex digits.
 * md5String instead uses the uppercase hexCode table. On failure, the file methods return an empty
 * string and md5String returns null.
 */
package com.draveto.sdk.care.base.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * Only md5String uses this uppercase table, so its output differs in case from the two file
     * methods.
     */
    private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

    private MD5Util() {
    }

    /**
     * 大文件md5计算，按2MB分块读取
     *
     * @param file 文件
     * @return 文件md5
     */
    public static String md5File(File file) {

        RandomAccessFile accessFile = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            accessFile = new RandomAccessFile(file, "r");
            byte[] buf = new byte[2097152];
            int len;
            while ((len = accessFile.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, e.g. a
            // digest starting with byte 0x0A gives 31 digits, which the loop pads back to 32.
            BigInteger bi = new BigInteger(1, digest.digest());
            StringBuilder sb = new StringBuilder(bi.toString(16));
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * 文件md5计算，返回小写十六进制
     *
     * @param file 文件
     * @return 文件md5
     */
    public static String md5File2(File file) {
        // Directories and missing files return an empty string before any stream is opened.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        try {
            byte[] buffer = new byte[1024];
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            byte[] bs = digest.digest();
            if (bs.length > 0) {
                for (byte b : bs) {
                    // Masking with 0xFF treats the byte as unsigned: byte -1 gives "ff" rather
                    // than "ffffffff", and 0x05 gives "5", which is padded to "05".
                    String s = Integer.toHexString((b & 0xFF));
                    if (s.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(s);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String md5String(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        StringBuilder sb = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] md5 = digest.digest(value.getBytes());
            sb = new StringBuilder(md5.length * 2);
            for (byte md5b : md5) {
                // Each byte becomes two digits, high nibble first; e.g. 0xA7 gives 'A' then '7'.
                // The mask clears the sign bits that the shift copies from a negative byte.
                sb.append(hexCode[(md5b >> 4) & 0x0f]);
                sb.append(hexCode[md5b & 0x0f]);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb != null ? sb.toString() : null;
    }
}
