/*
 * A lazily created singleton executor. The nested Holder class builds the instance on first
 * getInstance, and the JVM class initialization guarantees a single construction.
 */
package com.jd.stat.network;

import com.jd.stat.common.ThreadFactoryHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池单例，核心线程空闲超时后会被回收
 */
public class ThreadPoolManager2 {
    private final ExecutorService executor;

    //这里采用Holder单例模式
    public static class Holder {
        private static final ThreadPoolManager2 instance = new ThreadPoolManager2();

        public static ThreadPoolManager2 getInstance() {
            return instance;
        }
    }

    public static ThreadPoolManager2 getInstance() {
        return Holder.getInstance();
    }

    /**
     * The returned Future completes with null once the runnable finishes.
     */
    public Future submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    private ThreadPoolManager2() {
        // Because the LinkedBlockingQueue is unbounded, the pool never grows past its four core
        // threads; extra tasks wait in the queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                4,
                Integer.MAX_VALUE,
                5L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                ThreadFactoryHelper.newThreadFactory("JmaThread", false));
        // Idle core threads exit after five seconds, so an unused pool can shrink to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
