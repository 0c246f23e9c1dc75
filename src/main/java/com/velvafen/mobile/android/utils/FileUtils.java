package com.velvafen.mobile.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local file helpers of the older screens.
 */
public class FileUtils {

    /**
     * The file at a path or file:// uri, or null when none is given or it is not on the device.
     */
    public static File getFile(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
