/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns it as Base64 text.
 * encryptAesBase64 turns the message and key into UTF-8 bytes, encryptAes fixes the mode to
 * encryption, and cipherAes builds the key and a constant IV and runs the cipher in a single
 * doFinal call.
 */
package app.net.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * 加密
     *
     * @param message         加密内容
     * @param encryptDataTime 加密秘钥
     */
    public static String encryptAesBase64(String message, String encryptDataTime) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key string's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or
        // 32 bytes long or init throws InvalidKeyException.
        byte[] dataByte = encryptAes(message.getBytes("UTF-8"), encryptDataTime.getBytes("UTF-8"));
        try {
            return Base64.encodeToString(dataByte, 11);
        } catch (Throwable t) {
            // Any failure while encoding is rethrown as UnsupportedEncodingException without the
            // original cause.
            throw new UnsupportedEncodingException();
        }
    }

    public static byte[] encryptAes(byte[] dataByte, byte[] encryptDataTimeBytes) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipherAes(dataByte, encryptDataTimeBytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * cipherType selects the mode, so the same routine decrypts when given Cipher.DECRYPT_MODE.
     */
    public static byte[] cipherAes(byte[] dataByte, byte[] encryptDataTimeBytes, int cipherType)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(
                encryptDataTimeBytes, "AES");
        // The IV string must encode to exactly 16 bytes, the AES block size, or init fails.
        byte[] ivBytes = "r-s-h-n_r_isnkdk".getBytes("UTF-8");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 加密解密
        cipher.init(cipherType, key, iv);
        // Output length is the input rounded up to the next multiple of 16, with a full block
        // added when already aligned; e.g. 20 bytes give 32 and 16 bytes also give 32.
        byte[] encryptByte = cipher.doFinal(dataByte);
        return encryptByte;
    }

}
