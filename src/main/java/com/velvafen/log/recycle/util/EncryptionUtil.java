/*
 * Encrypts and decrypts strings with AES in GCM mode with a 128-bit tag, and carries the
 * ciphertext as Base64 without line breaks. Both methods build the key and the GCM parameters from
 * the same two constants, so text from encryptAES round-trips through decryptAES. Null or empty
 * input gives an empty string. decryptAES throws on a tag mismatch or malformed Base64, while
 * encryptAES returns null on any failure.
 */
package com.velvafen.log.recycle.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
    private final static String gcmAlgo = "AES/GCM/NoPadding";
    private final static String gcmKey = "REPLACE_WITH_KEY";
    private final static String gcmIVParam = "rs2M3#xG";

    public static String decryptAES(String dToStr) throws Exception {
        if (TextUtils.isEmpty(dToStr)) {
            return "";
        }
        // The key bytes come from the platform default charset, and their count picks AES-128, 192
        // or 256; any other length makes init throw.
        SecretKeySpec key = new SecretKeySpec(gcmKey.getBytes(), gcmAlgo);
        Cipher cipher = Cipher.getInstance(gcmAlgo);
        GCMParameterSpec param = new GCMParameterSpec(128, gcmIVParam.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, param);
        byte[] plainText = cipher.doFinal(Base64.decode(dToStr, Base64.NO_WRAP));
        return new String(plainText);
    }

    public static String encryptAES(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            SecretKeySpec key = new SecretKeySpec(gcmKey.getBytes(), gcmAlgo);
            Cipher cipher = Cipher.getInstance(gcmAlgo);
            GCMParameterSpec param = new GCMParameterSpec(128, gcmIVParam.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, param);
            byte[] plainText = cipher.doFinal(content.getBytes());
            String cipheertext = Base64.encodeToString(plainText, Base64.NO_WRAP);
            return cipheertext;
        } catch (Exception e) {
            return null;
        }
    }
}
