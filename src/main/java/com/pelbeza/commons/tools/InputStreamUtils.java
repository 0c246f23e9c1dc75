package com.pelbeza.commons.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body stream into text.
 */
public class InputStreamUtils {

    private InputStreamUtils() {
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
