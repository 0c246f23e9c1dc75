/**
 * Stand-in for the AES helper of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: AES
 * (ECB, PKCS5 padding) of the text's UTF-8 bytes under the key's UTF-8 bytes, as Base64; the scheme is this
 * stand-in's own.
 */
package jd.jszt.jimcore.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
