/*
 * Produces an uppercase hexadecimal MD5 digest of a byte array; toHex encodes each byte as two
 * characters.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Returns 32 characters, or an empty string if MD5 is unavailable.
     */
    public static String md5Hex(byte[] data) {
        try {
            MessageDigest message = MessageDigest.getInstance("MD5");
            return toHex(message.digest(data));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toHex(byte[] buffers) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < buffers.length; i++) {
            // The shift binds before the mask: byte -85 (0xAB) widens to 0xFFFFFFAB, shifts to
            // 0x0FFFFFFA and masks to 10, giving 'A'; the next line gives 'B'.
            hex.append(HEX_ARRAY[buffers[i] >>> 0x4 & 0xF]);
            hex.append(HEX_ARRAY[buffers[i] & 0xF]);
        }
        return hex.toString();
    }

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
}
