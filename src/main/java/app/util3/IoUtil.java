package app.util3;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for FileUtil.
 */
public class IoUtil {

    /** Closes the stream if there is one; a failure to close is only printed. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
