/*
 * Downloads URLs into a size-limited disk cache and hands back the cached files. Each URL maps to
 * an MD5 cache key. getCachedFile looks that key up, and downloadAsync or getFile go to the
 * network only when no cached file exists. Asynchronous downloads run on a DownloadTask thread,
 * stream the body into a cache editor, and report progress, success or failure to the listener
 * through a main-looper Handler. The cache lives in static fields shared by every method and is
 * opened lazily by initCache when a caller finds it null.
 */
package app.common.permission;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.cache.DiskFileCache;
import app.util3.FileUtil;
import app.util3.RemoteConfig;

public class FileLoader {
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    public static File cacheDir;
    /**
     * Opened lazily by initCache. getFile and downloadAsync open it before anything that reads it
     * directly.
     */
    public static DiskFileCache diskCache;
    /**
     * DownloadTask posts its listener callbacks here so they run on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Byte limit passed to the cache. initCache replaces it with the remote-config value, which
     * defaults to 300 MB (314572800 bytes).
     */
    public static long maxCacheSize = 300 * 1024 * 1024L;

    /**
     * On a cache hit, onSuccess runs synchronously on the calling thread with isFromCache true,
     * and null is returned instead of a task. Otherwise a new DownloadTask thread is started and
     * returned, and interrupting it cancels the download.
     */
    public static DownloadTask downloadAsync(String downloadUrl, DownloadListener listener) {
        if (diskCache == null) initCache();

        File cachedFile = getCachedFile(downloadUrl);
        if (cachedFile != null && cachedFile.exists()) {
            if (listener != null) {
                listener.onSuccess(cachedFile, true);
            }
            return null;
        } else {
            DownloadTask downloadTask = new DownloadTask(downloadUrl, listener);
            downloadTask.start();
            return downloadTask;
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String md5Of(String url) {
        return MD5.getMD5(url);
    }

    /**
     * Gives the same value as md5Of, so an entry stored under one key name is found under the
     * other.
     */
    public static String cacheKeyOf(String url) {
        return md5Of(url);
    }

    public static DiskFileCache getDiskCache() {
        return diskCache;
    }

    /**
     * Callbacks from DownloadTask arrive on the main thread. A cache hit in downloadAsync calls
     * onSuccess directly instead.
     */
    public interface DownloadListener {
        void onProgress(int progress, int downloadedBytes, int contentLength, String url);

        void onSuccess(File file, boolean isFromCache);

        void onFailure(Exception e);
    }

    /**
     * Runs one download per thread. Its fields are written by the worker thread and read by the
     * progress runnables on the main thread.
     */
    public static class DownloadTask extends Thread {
        public String url;
        public DownloadListener listener;
        /**
         * Minimum gap between delivered progress callbacks. Updates that come closer together are
         * dropped, not queued.
         */
        public final int progressIntervalMs = 50;
        public long lastProgressTime;
        public long downloadedBytes = 0L;

        public DownloadTask(String url, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            DiskFileCache.Editor editor = null;
            // An empty URL ends the thread without any listener callback.
            if (TextUtils.isEmpty(url)) return;
            try {
                URL uri = new URL(url);
                connection = (HttpURLConnection) uri.openConnection();
                connection.setUseCaches(false);
                connection.connect();

                // Only status 200 is written to the cache. Any other status posts onFailure with
                // the code and never opens an editor.
                if (connection.getResponseCode() == 200) {
                    DevUtil.d("DownloadTask", "Response " + connection.getResponseCode());
                    final int contentLength = connection.getContentLength();
                    in = connection.getInputStream();
                    // The key is the URL's MD5, the same key getCachedFile uses, so the finished
                    // entry is found under the same URL.
                    editor = FileLoader.getDiskCache().edit(cacheKeyOf(url));
                    out = editor.newOutputStream(0);

                    byte[] buffer = new byte[4096];
                    int n;
                    // Interrupting the thread stops the copy after the current chunk.
                    while ((n = in.read(buffer)) != -1 && !isInterrupted()) {
                        downloadedBytes += n;
                        if (contentLength > 0 && listener != null) {
                            // A runnable is posted for every chunk, and its time check drops
                            // updates less than 50 ms after the last delivered one. Percent is 100
                            // times bytes over length in long arithmetic, e.g. 2048 of 8192 bytes
                            // gives 25. Without a positive Content-Length, no progress is
                            // reported.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - lastProgressTime > (long) progressIntervalMs && !isInterrupted()) {
                                        listener.onProgress((int)(100L * downloadedBytes / contentLength),
                                                (int)downloadedBytes, contentLength, url);
                                        lastProgressTime = System.currentTimeMillis();
                                    }
                                }
                            });
                        }
                        out.write(buffer, 0, n);
                    }

                    // Throwing here sends a cancelled download through the catch block, which
                    // aborts the editor so the partial file never becomes a cache entry.
                    if (isInterrupted()) throw new InterruptedException();

                    // The entry must be committed first, or getCachedFile below would not find it.
                    editor.commit();
                    FileLoader.getDiskCache().flush();
                    final File cachedFile = getCachedFile(url);

                    // If the committed entry cannot be read back, no callback is posted.
                    if (cachedFile != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onSuccess(cachedFile, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (listener != null) {
                    final int statusCode = connection.getResponseCode();
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(new RuntimeException("request failed downloadUrl="
                                    + url + " http status=" + statusCode));
                        }
                    });
                }
            } catch (final Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException e0) {
                        e0.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                // Runs on every path. An error closing out skips closing in, but disconnect still
                // runs.
                try {
                    if (null != out) {
                        out.close();
                    }

                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Blocking lookup that returns the cached file or downloads it on the current thread. It
     * returns null when the download fails, so run it off the main thread.
     */
    public static File getFile(String url) {
        if (diskCache == null) initCache();

        File cachedFile = getCachedFile(url);
        return (cachedFile == null || !cachedFile.exists()) ? downloadFile(url) : cachedFile;
    }

    /**
     * Synchronous download with no progress or listener. It returns null on a non-200 status or
     * any exception, aborting an editor that was started. It reads diskCache directly, so the
     * cache must already be open, as getFile ensures.
     */
    public static File downloadFile(String url) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        DiskFileCache.Editor editor = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setUseCaches(false);
            connection.connect();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            in = connection.getInputStream();
            editor = diskCache.edit(md5Of(url));
            out = editor.newOutputStream(0);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            editor.commit();
            diskCache.flush();
            // Reading back through getCachedFile makes the returned File the committed cache
            // entry.
            return getCachedFile(url);
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
            }
            return null;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The argument is a URL, which is hashed here into the cache key. Empty input or any lookup
     * error gives null. Otherwise the result is the file at value index 0, the index every writer
     * here uses with newOutputStream(0).
     */
    public static File getCachedFile(String key) {
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (diskCache == null) initCache();

			DevUtil.d("FileLoader", "get file from cache, url=" + key + " cacheKey=" + cacheKeyOf(key));
            DiskFileCache.Snapshot snapshot = diskCache.get(cacheKeyOf(key));
            return snapshot != null ? snapshot.getFile(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the download subdirectory and opens the cache in it. The remote value is in
     * megabytes, e.g. the default 300 gives 300 * 1024 * 1024 = 314572800 bytes. An IOException is
     * only printed, and diskCache keeps its previous value.
     */
    public static void initCache() {
        cacheDir = FileUtil.getDadaSubDir("download");
        if (!cacheDir.exists()) cacheDir.mkdirs();

        try {
            maxCacheSize = RemoteConfig.getLong("a_file_loader_cache_max_size", 300L) * 1024L * 1024L;
            diskCache = DiskFileCache.open(cacheDir, 1, 1, maxCacheSize, 300);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file and then removes the cache entry named by the file's name. Returns the
     * remove result, true when no cache is open, or false on any exception.
     */
    public static boolean deleteFile(File file) {
        if (file == null) return false;

        try {
            if (file.exists())
                file.delete();

            if (diskCache != null) {
                return diskCache.remove(file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns false when the URL has no cached file or on any exception. Otherwise it deletes the
     * file and returns the cache's remove result for the URL's MD5 key.
     */
    public static boolean removeFromCache(String url) {
        try {
            File file = getCachedFile(url);
            if (file == null) return false;

            if (file.exists()) file.delete();

			DevUtil.d("FileLoader", "remove file from cache, url=" + url + " cacheKey=" + md5Of(url));
            return diskCache.remove(md5Of(url));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * cacheKey is hashed like a URL, so getCachedFile with the same string finds the entry.
     * Returns false when edit gives null or on any error; an error also aborts an open edit. The
     * input stream is closed on every path, so the caller gives up ownership of it.
     */
    public static boolean writeToCache(String cacheKey, InputStream is) {
        OutputStream out = null;
        DiskFileCache.Editor editor = null;
        try {
            if (diskCache == null) initCache();
            DevUtil.d("FileLoader", "add file into cache, url=" + cacheKey + " cacheKey=" + cacheKeyOf(cacheKey));
            editor = diskCache.edit(cacheKeyOf(cacheKey));
            if (editor == null) return false;

            out = new BufferedOutputStream(editor.newOutputStream(0), 32768);
            byte[] buffer = new byte[32768];
            int n;
            while ((n = is.read(buffer, 0, 32768)) != -1) {
                out.write(buffer, 0, n);
            }
            // Flushes before commit so the last buffered bytes reach the entry's file before it is
            // published.
            out.flush();
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e0) {
                    e0.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
