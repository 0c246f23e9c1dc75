// Stand-in for the hot-patch loader's installer (obfuscated `com.c.a.PatchInstaller`, an SDK that no registry serves),
// which put a downloaded patch dex in front of the app's class loader. No dex is loaded here: install reports that no
// patch went in; the patch folder and the file copy do their plain work.
package com.c.a;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchInstaller {
    /** The patches' folder under the app's files folder. */
    public static String patchDir = "patch";

    public static void init(Context context) {
        new File(context.getFilesDir(), patchDir).mkdirs();
    }

    public static boolean install(Context context, File patch) {
        return false;
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
