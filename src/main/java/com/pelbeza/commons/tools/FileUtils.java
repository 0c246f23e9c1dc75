package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import app.util3.FileUtil;

/**
 * The older screens' photo files: the app's picture folder, a new file in it for each photo, and the
 * content uri and camera intent that hand such a file to the camera app.
 */
public class FileUtils {

    private static Context appContext;

    private FileUtils() {
    }

    /** Keeps the application context; the folder is then made on first use. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext != null ? appContext : Container.getContext();
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder that photos are kept in, made when missing. */
    public static File getImageDir(Context context) {
        File dir = new File(FileUtil.getAutoCacheDir(context), "images");
        FileUtil.ensureDir(dir);
        return dir;
    }

    /** A new, not yet written file in the photo folder. */
    public static File newImageFile() {
        return new File(getImageDir(context()), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The content uri of the app's file provider for the file. */
    public static Uri getUriForFile(Context context, File file) {
        return FileUtil.getFileUri(context, file);
    }

    /** A camera intent that writes the picture into the file. */
    public static Intent createCaptureIntent(Context context, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(context, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
