package jd.jszt.jimtraffic.updownload.download;

import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jd.jszt.jimcore.application.BaseCoreApplication;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the jd.jszt IM SDK's attachment downloader (not served): a task fetches a url with OkHttp into
 * the app's cache folder of its bucket (image, thumbnail, voice, video) under the given file name and tells its
 * listener; cancel stops the task that a bucket holds for its owner.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Future<?>> mTasks = new ConcurrentHashMap<>();
    private ExecutorService mExecutor;
    private OkHttpClient mClient;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
            mClient = new OkHttpClient();
        }
    }

    public void addTask(final String bucket, final Object fromWho, final String url, final String fileName,
                        final IDownloadListener listener, final Bundle args) {
        init();
        final String key = bucket + "/" + fromWho;
        mTasks.put(key, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onFailure(fromWho, response.code(), response.message(), args);
                        return;
                    }
                    File dir = new File(BaseCoreApplication.getApplication().getCacheDir(), bucket);
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    long total = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            if (Thread.currentThread().isInterrupted()) {
                                listener.onCancel(fromWho, args);
                                return;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            listener.onProgress(fromWho, current, total, args);
                        }
                    }
                    listener.onComplete(fromWho, file.getAbsolutePath(), args);
                } catch (Exception e) {
                    listener.onException(fromWho, e, args);
                } finally {
                    mTasks.remove(key);
                }
            }
        }));
    }

    public void cancel(String bucket, Object fromWho) {
        Future<?> task = mTasks.remove(bucket + "/" + fromWho);
        if (task != null) {
            task.cancel(true);
        }
    }
}
