/*
 * Reads a whole file into a UTF-8 string and closes streams while ignoring close errors.
 */
package biometric.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileUtils2 {
    /**
     * Computed once when the class loads, with a trailing slash for appending file names.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";


    /**
     * Returns null for a null or missing file and "" when reading throws IOException; otherwise it
     * copies the file into memory in 1024-byte chunks and decodes it as UTF-8.
     */
    public static String readFileToString(File file) {
        if (file == null || !file.exists())
            return null;
        BufferedInputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            baos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 only at end of file; len may be less than 1024, so only that many
            // bytes are copied.
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] fileData = baos.toByteArray();
            if (fileData != null) {
                return new String(fileData, Charset.forName("UTF-8"));
            }
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on every return path, including the IOException one, so the file handle is
            // released.
            closeQuietly(in);
            closeQuietly(baos);
        }
        return "";
    }



    /**
     * Closes a <code>Closeable</code> unconditionally.
     * <p>
     * Equivalent to {@link Closeable#close()}, except any exceptions will be ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
}
