package com.velvafen.liblog.base.utils;

import java.security.MessageDigest;

public class MD5Util {

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String getMD5(byte[] source) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数
            char str[] = new char[16 * 2];   // 每个字节用 16 进制表示的话，使用两个字符
            int k = 0;                        // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) {     // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
                byte byte0 = tmp[i];        // 取第 i 个字节
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];  // 取字节中高 4 位的数字转换，
                // >>> 为逻辑右移，将符号位一起右移
                str[k++] = HEX_DIGITS[byte0 & 0xf];         // 取字节中低 4 位的数字转换
            }
            s = new String(str);                                 // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * @param s 需要处理的字符串
     * @return 返回 32 位小写，计算失败时返回原字符串
     */
    public static String getMD5(String s) {
        String result = getMD5(s.getBytes());
        return result != null ? result : s;
    }
}
