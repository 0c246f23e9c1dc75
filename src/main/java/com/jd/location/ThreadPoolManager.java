/*
 * Provides one process-wide set of three executors: a bounded general pool, a bounded pool with
 * more threads for blocking work, and a single daemon thread that runs tasks in submission order.
 * getInstance builds them lazily under the class lock. shutdown or shutdownNow stops all three and
 * clears the singleton, so the next getInstance builds fresh pools, while a reference kept from
 * before still points at stopped pools whose execute methods drop tasks.
 */
package com.jd.location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器 - 采用单例模式
 * 支持通用任务、IO密集型任务和单线程执行器
 */
public class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";
    
    // 单例实例
    private static ThreadPoolManager sInstance;
    
    // 线程池
    private final ExecutorService mGeneralExecutor;  // 通用任务
    private final ExecutorService mIOExecutor;       // IO密集型任务
    private final ExecutorService mSingleExecutor;   // 单线程执行器
    
    private ThreadPoolManager() {
        // 通用任务线程池：核心线程2个，最大4个，队列容量100
        mGeneralExecutor = new ThreadPoolExecutor(
                2,                                          // 核心线程数
                4,                                          // 最大线程数
                60L,                                        // 线程空闲存活时间
                TimeUnit.SECONDS,                           // 时间单位
                new LinkedBlockingQueue<>(100),             // 任务队列
                Executors.defaultThreadFactory(),           // 线程工厂
                new ThreadPoolExecutor.AbortPolicy()        // 拒绝策略
        );
        
        // IO密集型线程池：核心线程2个，最大8个，队列容量100
        mIOExecutor = new ThreadPoolExecutor(
                2,                                          // 核心线程数
                8,                                          // 最大线程数
                60L,                                        // 线程空闲存活时间
                TimeUnit.SECONDS,                           // 时间单位
                new LinkedBlockingQueue<>(100),             // 任务队列
                Executors.defaultThreadFactory(),           // 线程工厂
                new ThreadPoolExecutor.AbortPolicy()        // 拒绝策略
        );
        
        // 单线程执行器：串行执行，守护线程
        mSingleExecutor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Location-SingleThread");
            // A daemon thread does not keep the JVM alive; threads in the two pools above come
            // from the default factory and are non-daemon.
            thread.setDaemon(true);
            return thread;
        });
    }
    
    /**
     * 获取单例实例
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }
    
    /**
     * 提交通用任务
     */
    public void executeGeneral(Runnable task) {
        // A null task or a shut-down pool drops the task silently. A rejection from a full pool
        // is thrown to the caller as RejectedExecutionException.
        if (mGeneralExecutor != null && !mGeneralExecutor.isShutdown() && task != null) {
            mGeneralExecutor.execute(task);
        }
    }
    
    /**
     * 提交IO密集型任务
     */
    public void executeIO(Runnable task) {
        // As in executeGeneral, a null task or a shut-down pool is ignored, and a full pool throws
        // RejectedExecutionException to the caller.
        if (mIOExecutor != null && !mIOExecutor.isShutdown() && task != null) {
            mIOExecutor.execute(task);
        }
    }
    
    /**
     * 提交单线程任务（串行执行）
     */
    public void executeSingle(Runnable task) {
        if (mSingleExecutor != null && !mSingleExecutor.isShutdown() && task != null) {
            // Any exception from execute, including a rejection when a shutdown races the check
            // above, is swallowed, so the caller cannot tell whether the task was accepted.
            try {
                mSingleExecutor.execute(task);
            }catch (Exception e) {
            }
        }
    }
    
    /**
     * 获取通用线程池
     */
    public ExecutorService getGeneralExecutor() {
        // Returns the live pool; shutting it down directly leaves sInstance set, so getInstance
        // keeps returning this manager with that pool stopped.
        return mGeneralExecutor;
    }
    
    /**
     * 获取IO线程池
     */
    public ExecutorService getIOExecutor() {
        return mIOExecutor;
    }
    
    /**
     * 获取单线程线程池
     */
    public ExecutorService getSingleExecutor() {
        return mSingleExecutor;
    }
    
    /**
     * 关闭所有线程池
     */
    public synchronized void shutdown() {
        // Running and queued tasks are allowed to finish but no new ones are accepted; this does
        // not wait for them to complete.
        if (mGeneralExecutor != null && !mGeneralExecutor.isShutdown()) {
            mGeneralExecutor.shutdown();
        }
        if (mIOExecutor != null && !mIOExecutor.isShutdown()) {
            mIOExecutor.shutdown();
        }
        if (mSingleExecutor != null && !mSingleExecutor.isShutdown()) {
            mSingleExecutor.shutdown();
        }
        // This is the lock getInstance holds, so clearing the instance cannot interleave with a
        // concurrent getInstance.
        synchronized (ThreadPoolManager.class) {
            sInstance = null;
        }
    }
    
    /**
     * 立即关闭所有线程池
     */
    public synchronized void shutdownNow() {
        // Running tasks are interrupted and queued ones are discarded; the lists of unrun tasks
        // that shutdownNow returns are not kept.
        if (mGeneralExecutor != null && !mGeneralExecutor.isShutdown()) {
            mGeneralExecutor.shutdownNow();
        }
        if (mIOExecutor != null && !mIOExecutor.isShutdown()) {
            mIOExecutor.shutdownNow();
        }
        if (mSingleExecutor != null && !mSingleExecutor.isShutdown()) {
            mSingleExecutor.shutdownNow();
        }
        synchronized (ThreadPoolManager.class) {
            sInstance = null;
        }
    }
}
