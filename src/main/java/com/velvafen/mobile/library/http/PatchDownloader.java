package com.velvafen.mobile.library.http;

import android.net.Uri;
import android.text.TextUtils;

import app.common.permission.FileLoader;

import java.io.File;

/**
 * Downloads hot-patch files into the app's download cache (FileLoader), reporting on the main thread.
 */
public class PatchDownloader {

    public interface DownloadCallback {
        void onProgress(int speed, int progress, int time);

        void onSuccess(File file);

        void onFailed(Exception e);
    }

    public static File getCachedFile(String url) {
        return FileLoader.getCachedFile(url);
    }

    public static void download(String url, final DownloadCallback callback) {
        final long start = System.currentTimeMillis();
        FileLoader.downloadAsync(url, new FileLoader.DownloadListener() {
            @Override
            public void onProgress(int progress, int downloadedBytes, int contentLength, String url) {
                long millis = Math.max(1L, System.currentTimeMillis() - start);
                callback.onProgress((int) (downloadedBytes * 1000L / millis), progress, (int) (millis / 1000L));
            }

            @Override
            public void onSuccess(File file, boolean isFromCache) {
                callback.onSuccess(file);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailed(e);
            }
        });
    }

    /** The patch's id: the name of the URL's file without its extension, else the URL's digest. */
    public static String getPatchId(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return FileLoader.md5Of(url);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
