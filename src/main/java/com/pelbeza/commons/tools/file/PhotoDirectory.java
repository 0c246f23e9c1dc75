package com.pelbeza.commons.tools.file;

import android.content.Context;

import com.pelbeza.commons.tools.Container;

import java.io.File;

/**
 * The folder that taken, picked and compressed photos are written to: "photo" under the app's
 * external files folder, or under its internal one where there is no external storage.
 */
public final class PhotoDirectory {

    private PhotoDirectory() {
    }

    public static File directory() {
        Context context = Container.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File directory = new File(root, "photo");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
