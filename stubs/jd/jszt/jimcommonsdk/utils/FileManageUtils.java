/**
 * Stand-in for the file helper of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: the members its callers use, on java.io.File.
 */
package jd.jszt.jimcommonsdk.utils;

import java.io.File;

public class FileManageUtils {

    /** The extension of the file name with its dot (".jpg"), or "" when it has none. */
    public static String getExtName(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /** The file's size in bytes, 0 when it is missing. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
