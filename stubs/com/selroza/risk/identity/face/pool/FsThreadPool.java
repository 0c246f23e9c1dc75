/** Stand-in for the face-verification SDK's worker pool (not served): one background thread for a face run. */
package com.selroza.risk.identity.face.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FsThreadPool {
    private static ExecutorService pool;

    private FsThreadPool() {
    }

    public static synchronized void initThreadPool() {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void shutdownNow() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }
}
