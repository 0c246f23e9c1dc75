package app.util3;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored order details with a per-record DESede key. Keys and cipher text are Base64 text.
 */
public final class ParamEncryptor {

    private static final String ALGORITHM = "DESede";

    private ParamEncryptor() {
    }

    /** A new random DESede key, Base64 encoded. */
    public static String generateDesKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
            generator.init(168);
            return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("DESede key generation failed", e);
        }
    }

    /** The text encrypted with the Base64 key; null when the key or text cannot be used. */
    public static String encrypt(String desKey, String text) {
        if (desKey == null || text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(desKey, Base64.NO_WRAP), ALGORITHM));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text decrypted with the Base64 key; null when the key or text cannot be used. */
    public static String decrypt(String desKey, String encrypted) {
        if (desKey == null || encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(desKey, Base64.NO_WRAP), ALGORITHM));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
