package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background pool. execute, post and submit all run the task off the calling
 * thread.
 */
public final class TaskExecutor implements Executor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "task-executor-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        pool = Executors.newFixedThreadPool(threads, factory);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static TaskExecutor get() {
        return INSTANCE;
    }

    public static TaskExecutor instance() {
        return INSTANCE;
    }

    public static Executor getExecutor() {
        return INSTANCE.pool;
    }

    public static Executor getBackground() {
        return INSTANCE.pool;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void post(Runnable task) {
        pool.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
