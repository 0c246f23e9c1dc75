package eva.sync;

import com.jd.security.norbelor.eva.net.Netty;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton queue that drops a download when one with the same URL and target path is still
 * pending, and runs each task on the executor given at enqueue.
 */
public class DownloadQueue {
    public final ConcurrentLinkedQueue<DownloadTask> queue = new ConcurrentLinkedQueue<>();
    public final Set<String> pendingKeys = new HashSet<>();
    public final ReentrantLock lock = new ReentrantLock();

    public static final class Holder {
        public static final DownloadQueue INSTANCE = new DownloadQueue();
    }

    public static DownloadQueue getInstance() {
        return Holder.INSTANCE;
    }

    public void enqueue(String url, File file, ExecutorService executor, DownloadCallback callback) {
        DownloadTask task = new DownloadTask(url, file, callback);
        lock.lock();
        try {
            if (!pendingKeys.contains(task.key)) {
                queue.offer(task);
                pendingKeys.add(task.key);
                // With a null executor the task is queued but nothing is submitted to run it, so
                // it waits until a later submission runs processNext.
                if (executor != null) {
                    executor.submit(this::processNext);
                }
            } else {
                // A duplicate is reported through onError rather than silently dropped.
                if (callback != null) {
                    callback.onError("下载任务已经在排队了，不必重复提交");
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes one task per call; the lock keeps polling and key removal consistent with enqueue's
     * check then insert.
     */
    public final void processNext() {
        DownloadTask task;
        lock.lock();
        try {
            task = queue.poll();
        } finally {
            lock.unlock();
        }
        if (task == null) {
            return;
        }
        try {
            Netty.download(task.url, task.file, task.callback);
        } finally {
            lock.lock();
            try {
                pendingKeys.remove(task.key);
            } finally {
                lock.unlock();
            }
        }
    }

    public static class DownloadTask {
        public final String url;
        public final File file;
        public final DownloadCallback callback;
        public final String key;

        public DownloadTask(String url, File file, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.callback = callback;
            this.key = computeKey(url, file.getAbsolutePath());
        }

        /**
         * The key is the string hash of URL plus path, so two different pairs with the same hash
         * count as duplicates.
         */
        public static String computeKey(String url, String filePath) {
            String raw = url + filePath;
            return raw.hashCode() + "";
        }

        /**
         * Tasks are equal by key alone, which matches the deduplication in enqueue.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DownloadTask that = (DownloadTask) o;
            return key.equals(that.key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    public interface DownloadCallback extends Netty.Callback2 {
    }
}
