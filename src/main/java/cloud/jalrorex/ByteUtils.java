package cloud.jalrorex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Byte helpers of the risk detectors: joining byte arrays, random hex nonces, booleans as 0/1, and
 * the download and SHA-1 of the trusted-app file CloudControl installs.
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

    /** What {@link #download(String, File)} returns when the file was written. */
    public static final String status = "success";

    /** The last path segment of the URL, without query or fragment ("file" if there is none). */
    public static String fileNameFromUrl(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.isEmpty() ? "file" : name;
    }

    /**
     * Downloads the URL into the file. Returns {@link #status} on success, else what went wrong
     * (HTTP code or exception message); a partly written file is deleted.
     */
    public static String download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "http " + code;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return status;
        } catch (Exception e) {
            target.delete();
            return String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Lower-case hex SHA-1 of the file's bytes, "" if it cannot be read. */
    public static String sha1Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            byte[] d = md.digest();
            char[] out = new char[d.length * 2];
            for (int i = 0; i < d.length; i++) {
                out[i * 2] = HEX[(d[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[d[i] & 0xF];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }
}
