package jd.jszt.jimcommonsdk.utils;

import java.util.Locale;

/**
 * Stand-in for the file-type helper of the jd.jszt IM SDK, which no registry serves (its file helpers, FileUtils,
 * are copied in src/main/java/jd/jszt): only the member FileUtils calls.
 */
public final class FileType {

    private FileType() {
    }

    /** The lower-case extension after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
