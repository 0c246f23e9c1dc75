package jd.jszt.jimtraffic.updownload.upload;

import androidx.collection.ArrayMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimtraffic.updownload.upload.task.UploadTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the jd.jszt IM SDK's attachment uploader (not served): a task posts its form fields and files as
 * multipart to its url with OkHttp and tells its listener; tasks are kept per group (the upload type) and tag
 * until they end, and cancel stops one.
 */
public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private final ArrayMap<String, ArrayMap<Object, UploadTask>> mTasks = new ArrayMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final OkHttpClient mClient = new OkHttpClient();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized ArrayMap<String, ArrayMap<Object, UploadTask>> getAllTasks() {
        return new ArrayMap<>(mTasks);
    }

    public synchronized void addTask(final String group, final UploadTaskInfo info, String server, final IUploadListener listener) {
        final UploadTask task = new UploadTask(info);
        ArrayMap<Object, UploadTask> tasks = mTasks.get(group);
        if (tasks == null) {
            tasks = new ArrayMap<>();
            mTasks.put(group, tasks);
        }
        tasks.put(info.tag, task);
        task.future = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                listener.onStart(info.tag, info.attachmentBundle);
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (info.httpParams != null) {
                    for (Map.Entry<String, String> e : info.httpParams.entrySet()) {
                        body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                for (Map.Entry<String, String> e : info.uploadFiles.entrySet()) {
                    File file = new File(e.getValue());
                    body.addFormDataPart(e.getKey(), info.fileName != null ? info.fileName : file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
                try (Response response = mClient.newCall(new Request.Builder().url(info.url).post(body.build()).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onComplete(info.tag, response.body().string(), info.attachmentBundle);
                    } else {
                        listener.onFailure(info.tag, response.message(), false, response.code(), info.attachmentBundle);
                    }
                } catch (Exception e) {
                    if (Thread.currentThread().isInterrupted()) {
                        listener.onCancel(info.tag, info.attachmentBundle);
                    } else {
                        listener.onFailure(info.tag, String.valueOf(e.getMessage()), false, 0, info.attachmentBundle);
                    }
                } finally {
                    remove(group, info.tag);
                }
            }
        });
    }

    /** The running task of the group with this tag, or null. */
    public synchronized UploadTask getTask(String group, Object tag) {
        ArrayMap<Object, UploadTask> tasks = mTasks.get(group);
        return tasks == null ? null : tasks.get(tag);
    }

    public void cancel(String group, Object tag) {
        UploadTask task = remove(group, tag);
        if (task != null && task.future != null) {
            task.future.cancel(true);
        }
    }

    private synchronized UploadTask remove(String group, Object tag) {
        ArrayMap<Object, UploadTask> tasks = mTasks.get(group);
        return tasks == null ? null : tasks.remove(tag);
    }

    /** Nothing to set up: the pool and client exist from the start. */
    public void init() {
    }
}
