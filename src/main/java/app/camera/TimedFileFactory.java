/*
 * Builds a File in the camera cache folder, named from the current time formatted with a pattern
 * the caller passes, followed by a suffix.
 */
package app.camera;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.camera.util.CacheManager;

/**
 * Description: 相机保存文件夹
 */
public final class TimedFileFactory {

    public static final TimedFileFactory INSTANCE = new TimedFileFactory();

    @NotNull
    public final File createFile(@NotNull Context context, @NotNull String format, @NotNull String suffix) {
        File cacheFolder = CacheManager.INSTANCE.getCameraFolder(context);
        if (!cacheFolder.exists()) {
            // Only the last folder level is made here, and the returned File is just a path that
            // is not created on disk.
            cacheFolder.mkdir();
        }
        // Locale.US keeps the formatted digits the same on any device locale, and two calls within
        // the same formatted time unit produce the same name.
        return new File(cacheFolder, new SimpleDateFormat(format, Locale.US).format(System.currentTimeMillis()) + suffix);
    }
}
