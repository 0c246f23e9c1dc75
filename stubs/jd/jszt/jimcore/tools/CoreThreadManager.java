/**
 * Stand-in for the thread helpers of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: named
 * threads for the core's executors, one worker that runs the pin-ip tasks in order, and a pool for other tasks.
 */
package jd.jszt.jimcore.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreThreadManager {
    private static final ExecutorService sPinIpExecutor =
            Executors.newSingleThreadExecutor(new CoreThreadFactory("pin-ip"));

    private static final ExecutorService sCacheExecutor =
            Executors.newCachedThreadPool(new CoreThreadFactory("core-cache"));

    public static void excutePinIpInOrder(Runnable runnable) {
        sPinIpExecutor.execute(runnable);
    }

    /** Runs the task on a pooled thread. */
    public static void executeOnCache(Runnable runnable) {
        sCacheExecutor.execute(runnable);
    }

    public static class CoreThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mCount = new AtomicInteger(1);

        public CoreThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mPrefix + "-" + mCount.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
