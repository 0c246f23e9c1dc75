/*
 * Decodes a URL-safe Base64 payload whose first four bytes form a little-endian header int. The
 * header fixes how many seed ints follow and how long the key section is. decode folds the seeds
 * into a check value that must equal the last seed, XORs the key section with a 16-byte key built
 * from the seeds, and XORs the remaining data with that result. A null or short input or a failed
 * check returns "".
 */
package com.jd.stat.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

public class PayloadDecoder {

    /**
     * ch1 is the lowest byte, e.g. bytes 01 02 03 04 give 0x04030201; masking each byte with 0xFF
     * stops a negative byte from sign-extending over the higher bits.
     */
    public static int bytesToInt(byte ch1, byte ch2, byte ch3, byte ch4) {
        return (ch4 & 0xFF) << 24 | (ch3 & 0xFF) << 16 | (ch2 & 0xFF) << 8 | (ch1 & 0xFF);
    }

    /**
     * Inverse of bytesToInt for len ints starting at index from: each int becomes four
     * little-endian bytes, so the output is always 4*len long.
     */
    public static byte[] intsToBytes(int[] ints, int from, int len) {
        byte[] bytes = new byte[4 * len];
        for (int i = from; i < from + len; i++) {
            int k = ints[i];
            int p = (i - from) * 4;
            bytes[p + 3] = (byte) ((k & 0xFF000000) >> 24);
            bytes[p + 2] = (byte) ((k & 0x00FF0000) >> 16);
            bytes[p + 1] = (byte) ((k & 0x0000FF00) >> 8);
            bytes[p] = (byte) (k & 0x000000FF);
        }
        return bytes;
    }

    // 头部整数决定种子个数与密钥长度，校验失败时返回空串
    public static String decode(String payLoadStr) throws Exception {

        String ret = "";
        if (payLoadStr == null) {
            return ret;
        }
        if (payLoadStr.length() < 4) {
            return ret;
        }

        byte[] in = Base64.decode(payLoadStr, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        int hl = bytesToInt(in[0], in[1], in[2], in[3]);

        byte hv = (byte) (((hl & 0xFF000000) >> 24) & 0xFF);
        int hv7 = (byte) (hv % 0x0b + 0x06) & 0xFF;
        // The key-section length: with the operator order, this is ((hl & 0xFF) % 17 + 16) & 0xFF,
        // which always falls between 16 and 32.
        int hv0 = (hl & 0x000000FF) % 0x11 + 0x10 & 0xFF;

        int l0 = 4;
        int l1 = hv7 * 4;

        int r0 = l0+l1;
        int r1 = hv0;
        int r9 = r0+r1;

        // At least one data byte must follow the key section. For example, with hv7 = 6 and hv0 =
        // 20 the seed block ends at byte 28, the key section covers bytes 28 to 47, and the
        // payload must be longer than 48 bytes.
        if (in.length <= r9) return ret;

        //读取头部的种子整数
        int[] kseeds = new int[hv7 + 1];
        for (int kii = 0; kii < kseeds.length; kii++) {
            kseeds[kii] = bytesToInt(
                    in[kii * 4],
                    in[kii * 4 + 1],
                    in[kii * 4 + 2],
                    in[kii * 4 + 3]
            );
        }
        // kseeds[0] is read from the header bytes, so it equals hl and mask starts from it. Each
        // middle seed i is XORed into mask, which is then rotated left by i-1 bits; for i = 1 both
        // shifts are effectively 0, since Java takes shift counts mod 32, so mask is unchanged.
        // Seeds 1 and 2 become key words 1 and 2, and later seeds are XORed into word i % 3 in
        // turn.
        int mask = hl;
        int[] endks = new int[4];
        endks[0] = mask;
        endks[1] = 0;
        endks[2] = 0;
        endks[3] = 0;
        for (int i = 1; i < kseeds.length - 1; i++) {
            mask ^= kseeds[i];
            mask = (mask << (i - 1)) | (mask >>> (32 - (i - 1)));
            if (i <= 2) {
                endks[i] = kseeds[i];
            } else {
                endks[i % 3] ^= kseeds[i];
            }
        }

        // The last seed must equal the folded mask, which then becomes the fourth key word.
        if (kseeds[kseeds.length - 1] != mask) return ret;

        endks[3] = mask;

        //密钥偏移
        int sl = (byte) ((hl & 0x00FF0000) >>> 16) & 0xFF;

        byte[] tmpKey = intsToBytes(endks, 0, 4);
        byte[] tk = Arrays.copyOfRange(in, l1+ l0, r9);
        
        // Round-tripping through US-ASCII turns any byte above 0x7F into '?' (0x3F), because
        // decoding yields a replacement character that the encoder cannot map.
        byte[] rawBytes = (new String(tk, Charset.forName("US-ASCII"))).getBytes(Charset.forName("US-ASCII"));

        // Key-section byte i is XORed with key byte (i + sl) % 16; for example, sl = 5 uses key
        // bytes 5 to 15 and then wraps to 0, 1 and on.
        for (int i = 0; i < rawBytes.length; i++) {
            int kid = (i + (sl & 0xFF)) % tmpKey.length;
            rawBytes[i] = (byte) (rawBytes[i] ^ tmpKey[kid]);
        }

        // dl comes from the second header byte and sets the starting offset into the decoded key
        // section for the data XOR; that section is at least 16 bytes, so the modulo below never
        // divides by zero.
        int dl = (byte) ((hl & 0x0000FF00) >> 8) & 0xFF;

        byte[] srcData = Arrays.copyOfRange(in, r9, in.length);

        if (srcData.length > 0) {
            for (int i = 0; i < srcData.length; i++) {
                int kid = (i + dl) % rawBytes.length;
                srcData[i] = (byte) (rawBytes[kid] ^ srcData[i]);
            }
            ret = new String(srcData, Charset.forName("UTF-8"));
        }

        return ret;
    }
}
