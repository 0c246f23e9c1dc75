/*
 * Runs incoming messages that are not merged on one background thread. putMsg starts the worker on
 * demand and puts each message into a bounded queue of 2048. The worker takes messages in arrival
 * order and calls onGlobalAction with null on each. start and stop share the queue and thread
 * fields under the instance lock; stop drops the queue, and a later putMsg or start builds a new
 * one.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class UtilsIncomeNormal {
    private static final String TAG = "UtilsIncomeNormal";

    private static volatile UtilsIncomeNormal sInstance;

    private BlockingQueue<BaseMessage> mQueue;
    private Thread mExecutor;
    private boolean mRun = false;
    private boolean mContinue = true;
    private long mStartTime;

    private UtilsIncomeNormal() {
    }

    public static UtilsIncomeNormal getInstance() {
        if (sInstance == null) {
            synchronized (UtilsIncomeNormal.class) {
                if (sInstance == null) {
                    sInstance = new UtilsIncomeNormal();
                }
            }
        }
        return sInstance;
    }

    /**
     * start runs first, so a worker exists before the put; the queue is then read into a local,
     * and put blocks while 2048 messages are pending. A null message still starts the worker but
     * is not queued, and if stop has nulled the queue in between, the message is dropped.
     */
    public void putMsg(BaseMessage message) {
        start();
        if (message != null) {
            try {
                BlockingQueue<BaseMessage> queue = mQueue;
                if (queue != null) {
                    queue.put(message);
                }
            } catch (Exception e) {
                LogProxy.e(TAG, "putMsg: ", e);
            }
        }
    }

    public void resetStartTimeStamp() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Does nothing while a worker is set; otherwise it builds a fresh queue, resets mContinue so
     * the new loop runs, and records the start time.
     */
    public synchronized void start() {
        if (mExecutor == null) {
            mQueue = new ArrayBlockingQueue<>(2048);
            mContinue = true;
            mExecutor = new Thread(new TriggerRunnable(), "NormalMessage");
            mExecutor.start();
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Interrupting wakes a worker blocked in take, and nulling mExecutor lets the next start build
     * a new thread. clear drops any messages still pending.
     */
    public synchronized void stop() {
        if (mExecutor != null) {
            mContinue = false;
            mExecutor.interrupt();
            mExecutor = null;
            mQueue.clear();
            mQueue = null;
        }
    }

    public class TriggerRunnable implements Runnable {

        public ScheduledExecutorService triggerExecutor = null;

        @Override
        public void run() {
            try {
                // The scheduled task has an empty body; the pool is shut down in finally once the
                // loop ends.
                triggerExecutor = Executors.newScheduledThreadPool(1);
                triggerExecutor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                    }

                }, 0, 500, TimeUnit.MILLISECONDS);
                while (mContinue) {
                    mQueue.take().onGlobalAction(null);
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, "run: ", e);
                // An interrupt, such as the one stop sends, ends the thread without a restart. Any
                // other failure, such as an exception thrown by onGlobalAction, leads to stop then
                // start, which gives a new thread and an empty queue.
                if (!(e instanceof InterruptedException)) {
                    stop();
                    start();
                }
            } finally {
                if (triggerExecutor != null) {
                    triggerExecutor.shutdown();
                }
            }
        }
    }
}
