/*
 * Contract for fetching a plugin file. download takes a URL, a target file and an expected MD5,
 * then reports progress followed by either the file or an error; cancel stops it.
 */
package app.plugin.download;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface PluginDownloader {

    public interface DownloadCallback {
        void onDownloaded(@NotNull File file);

        void onError(@NotNull String errorMessage);

        void onProgress(int progress);
    }

    void cancel();

    void download(@NotNull String url, @NotNull File outFile, @NotNull String fileMd5, @NotNull DownloadCallback callback);
}
