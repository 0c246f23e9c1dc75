/*
 * Shared static executors are created once when the class first loads: a single-thread FIFO queue,
 * an unbounded cached pool, a fixed pool of 20 threads, a 5-thread scheduler and a single-thread
 * scheduler. Callers pick a pool by how their tasks should run, and nothing here shuts any of them
 * down.
 */
package com.draveto.sdk.care.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class CareThread {
    /**
     * 用于顺序执行的任务 fifo
     */
    public static final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    /***
     * 需要立即执行的任务，但Cache里的线程空闲60秒则会被回收
     */
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    /***
     * 并行执行的任务
     */
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(20);

    /***
     * 延时或定期执行的任务，可以延时当前任务一段时间后开始执行，
     * 或者延时一段时间后，定期来执行某个任务
     */
    public static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(5);


    /***
     * 延时或定期执行的任务，可以延时当前任务一段时间后开始执行，
     * 或者延时一段时间后，定期来执行某个任务
     */
    public static final ScheduledExecutorService singleScheduledPool = Executors.newSingleThreadScheduledExecutor();
}
