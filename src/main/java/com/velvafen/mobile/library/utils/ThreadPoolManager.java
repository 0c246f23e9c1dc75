/*
 * Hands out one lazily created ThreadPollProxy, guarded by a class lock, which forwards runnables
 * to the TaskExecutor singleton. The executor is fetched on the first execute call, so
 * getPoolExecutor returns null before any task has run.
 */
package com.velvafen.mobile.library.utils;

import app.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class ThreadPoolManager {

    private static ThreadPollProxy mThreadPollProxy;

    public static ThreadPollProxy getThreadPollProxy() {
        synchronized (ThreadPollProxy.class) {
            if (mThreadPollProxy == null) {
                mThreadPollProxy = new ThreadPollProxy();
            }
        }
        return mThreadPollProxy;
    }

    public static class ThreadPollProxy {
        private Executor poolExecutor;

        public ThreadPollProxy() {
        }

        public void execute(Runnable r) {
            if (poolExecutor == null) {
                poolExecutor = TaskExecutor.getInstance();
            }
            poolExecutor.execute(r);
        }

        public Executor getPoolExecutor() {
            return poolExecutor;
        }
    }
}
