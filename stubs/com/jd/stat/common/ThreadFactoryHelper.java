package com.jd.stat.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the thread-factory helper of the stat/security SDK (its other parts are copied in
 * src/main/java/com/jd/stat), which no registry serves: numbered threads with the given name prefix.
 */
public final class ThreadFactoryHelper {

    private ThreadFactoryHelper() {
    }

    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
