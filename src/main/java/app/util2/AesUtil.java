/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding under a caller-supplied key and IV;
 * encrypt creates the cipher and wraps any failure in a RuntimeException.
 */
package app.util2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Output is padded to
     * the next multiple of 16 bytes, adding a full block when the input is already aligned: 20
     * bytes become 32, and 16 bytes also become 32.
     */
    public static byte[] doEncrypt(Cipher cipher, byte[] dataBytes, byte[] encryptKey, 
                                     byte[] aesIV) throws InvalidAlgorithmParameterException, 
                                     InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Key aesKey = new SecretKeySpec(encryptKey, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(aesIV));
        return cipher.doFinal(dataBytes);
    }

    public static byte[] encrypt(byte[] dataBytes, byte[] encryptKey, byte[] aesIV) {
        try {
            // A new Cipher is made on every call because a Cipher instance holds state between
            // init and doFinal.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            return doEncrypt(cipher, dataBytes, encryptKey, aesIV);
        } catch (Exception e) {
            throw new RuntimeException("encrypt error", e);
        }
    }
}
