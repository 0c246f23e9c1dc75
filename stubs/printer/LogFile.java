package printer;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the HPRT printer SDK's log file writer (not served): appends data to a file in external storage. */
public final class LogFile {
    public static void writeLog(byte[] data, String folder, String name, boolean append, boolean newLine) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(data);
            if (newLine) {
                out.write('\n');
            }
        } catch (IOException ignored) {
        }
    }
}
