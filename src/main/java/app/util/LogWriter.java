package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends lines to the signature upload log (OrderUploader writes one file per day under
 * SysConfig's log directory).
 */
public class LogWriter {

    public static synchronized void writeLog(String message, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(String.valueOf(message));
            writer.write("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
