/**
 * Stand-in for the thread helpers of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: named
 * threads for the core's executors, and one worker that runs the pin-ip tasks in order.
 */
package jd.jszt.jimcore.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreThreadManager {
    private static final ExecutorService sPinIpExecutor =
            Executors.newSingleThreadExecutor(new CoreThreadFactory("pin-ip"));

    public static void excutePinIpInOrder(Runnable runnable) {
        sPinIpExecutor.execute(runnable);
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
