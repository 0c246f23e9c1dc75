/*
 * Lazily creates one shared thread pool with at most five threads and an unbounded queue; its
 * discard policy drops any task the pool rejects without throwing.
 */
package app.chat.media;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {
    public static Executor executor;

    public static Executor getExecutor() {
        // The outer null check skips the lock once the pool exists; the inner check keeps two
        // racing first callers from each building a pool.
        if (executor == null) {
            synchronized (ExecutorProvider.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0, 5, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return executor;
    }
}
