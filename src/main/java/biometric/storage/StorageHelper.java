package biometric.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the risk SDK's cached values as files under the app's files folder, one file per name.
 */
public class StorageHelper {

    private static File file(Context context, String name) {
        File dir = new File(context.getFilesDir(), "biometric");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static void saveString(Context context, String value, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(context, name))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The stored bytes, or null when nothing was saved under the name. */
    public static byte[] loadBytes(Context context, String name) throws IOException {
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        return data;
    }
}
