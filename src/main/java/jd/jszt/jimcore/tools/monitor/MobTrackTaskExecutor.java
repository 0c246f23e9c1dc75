/*
 * Runs submitted tasks on a process-wide pool of four threads, created lazily and named
 * "HttpTaskRunner-N". If submission fails, the task falls back to a plain new thread. getInstance
 * returns the singleton, and clearInstance shuts the pool down and drops the singleton so the next
 * getInstance builds a fresh one.
 */
package jd.jszt.jimcore.tools.monitor;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MobTrackTaskExecutor {
    private static MobTrackTaskExecutor sInstance;
    public final ThreadFactory threadFactory = new WorkerThreadFactory("HttpTaskRunner");
    private ThreadPoolExecutor mExecThreadTool;


    private MobTrackTaskExecutor() {
    }

    // 获得多线程执行工具实例
    public static MobTrackTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (MobTrackTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new MobTrackTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    // 清除实例
    public void clearInstance() {
        if (mExecThreadTool != null) {
            mExecThreadTool.shutdown();
        }

        mExecThreadTool = null;
        sInstance = null;
    }

    // 执行任务
    public void execute(Runnable command) {
        Objects.requireNonNull(command);
        if (mExecThreadTool == null) {
            synchronized (MobTrackTaskExecutor.class) {
                if (mExecThreadTool == null) {
                    // Core and maximum size are both 4 with an unbounded queue, so at most four
                    // tasks run at once and the rest wait; with core timeout allowed, idle threads
                    // end after 10 ms.
                    mExecThreadTool = new ThreadPoolExecutor(4, 4, 10,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
                    mExecThreadTool.allowCoreThreadTimeOut(true);
                }
            }
        }

        try {
            mExecThreadTool.execute(command);
        } catch (Throwable e) {
            // When submission is rejected, the pool reference is dropped so the next call builds a
            // new pool, and this task runs on its own thread; a failure there is swallowed.
            mExecThreadTool = null;
            try {
                new Thread(command).start();
            } catch (Throwable e2) {
            }
        }
    }

    public class WorkerThreadFactory implements ThreadFactory {
        // 设置工厂计数
        private int count = 0;
        // 设置工厂标志前缀
        private String prefix = "";

        // 构造函数传入前缀
        public WorkerThreadFactory(String preFix) {
            this.prefix = preFix;
        }

        // 新建Thread
        @Override
        public Thread newThread(Runnable r) {
            // Numbers start at 0 and rise with each created thread, giving HttpTaskRunner-0,
            // HttpTaskRunner-1 and so on.
            return new Thread(r, prefix + "-" + (count++));
        }
    }
}
