package cloud.jalrorex;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

/**
 * Byte helpers of the risk detectors: joining byte arrays, random hex nonces, booleans as 0/1.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private ByteUtils() {
    }

    /** The arrays one after the other; null arrays are skipped. */
    public static byte[] concat(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (arrays != null) {
            for (byte[] a : arrays) {
                if (a != null) {
                    out.write(a, 0, a.length);
                }
            }
        }
        return out.toByteArray();
    }

    /** A random string of {@code length} lower-case hex digits. */
    public static String randomHex(int length) {
        char[] chars = new char[Math.max(0, length)];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = HEX[RANDOM.nextInt(16)];
        }
        return new String(chars);
    }

    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}
