/*
 * Swaps AsyncTask's static serial executor for the nested SerialExecutor through reflection, but
 * only on the one device model that DeviceUtils checks for. The entry method first replaces
 * SERIAL_EXECUTOR, clearing its final flag through the runtime's internal field object. It then
 * points sDefaultExecutor at the new value. Any reflection exception is caught and logged, so the
 * steps after the failing one are skipped.
 */
package app.async.fix;

import android.os.AsyncTask;

import com.pelbeza.commons.tools.DevUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.util3.DeviceUtils;

public class AsyncTaskExecutorFix {

    public static void applySerialExecutorFix() {
        if (!DeviceUtils.isVivoV3Max()) {
            return;
        }
        try {
            Field serialExecutorField = AsyncTask.class.getDeclaredField("SERIAL_EXECUTOR");
            replaceStaticField(serialExecutorField, new SerialExecutor());
            Field sDefaultExecutorField = AsyncTask.class.getDeclaredField("sDefaultExecutor");
            sDefaultExecutorField.setAccessible(true);
            // Reads SERIAL_EXECUTOR only after it was replaced, so the default executor gets the
            // new SerialExecutor rather than the old one.
            sDefaultExecutorField.set(null, AsyncTask.SERIAL_EXECUTOR);
        } catch (Exception e) {
            DevUtil.d("", e.getMessage());
        }
    }

    /**
     * Each call installs a fresh SerialExecutor; tasks already queued in an earlier instance keep
     * draining through their own wrappers.
     */
    public static void reapplyFix() {
        applySerialExecutorFix();
    }

    /**
     * Needs a static field (it is set with a null receiver) and a runtime whose Field has an
     * artField member; otherwise the reflection exception goes to the caller.
     */
    public static void replaceStaticField(Field field, Object newValue) throws Exception {
        field.setAccessible(true);

        // 使用ART虚拟机的方式
        Field artField = Field.class.getDeclaredField("artField");
        artField.setAccessible(true);
        Object artFieldObject = artField.get(field);

        Field accessFlagsField = artFieldObject.getClass().getDeclaredField("accessFlags");
        accessFlagsField.setAccessible(true);
        // Writes the modifiers with only the final bit cleared, e.g. public static final 0x19 &
        // ~0x10 gives 0x09, so the following set is allowed.
        accessFlagsField.setInt(artFieldObject, field.getModifiers() & ~Modifier.FINAL);

        field.set(null, newValue);
    }

    /**
     * Runs submitted tasks one at a time on THREAD_POOL_EXECUTOR, and both methods hold the
     * instance lock.
     */
    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();

        /**
         * The wrapper currently handed to the pool, or null when the queue has run dry.
         */
        public Runnable activeTask;

        @Override
        public synchronized void execute(final Runnable task) {
            try {
                // 添加任务到队列
                taskQueue.offer(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            scheduleNext();
                        }
                    }
                });

                // Starts the chain only when idle; otherwise the running wrapper's finally picks
                // this task up.
                if (activeTask == null) {
                    scheduleNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void scheduleNext() {
            try {
                // poll returns null on an empty queue, which resets activeTask so the next execute
                // restarts the chain.
                if ((activeTask = taskQueue.poll()) != null) {
                    // 使用THREAD_POOL_EXECUTOR执行任务
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(activeTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
