/*
 * Shared lazily created instance that runs each incoming attachment message's pre-action and hands
 * the message to UtilsIncomeChat once its action state reaches 2. putMsg creates the collector and
 * one scheduled trigger on first use, runs the pre-action on the caller's thread, stores the
 * message and wakes the trigger. The trigger waits on a shared lock while nothing is stored and
 * otherwise scans the stored messages about every 500 ms. stop wakes it, shuts the trigger down
 * and drops the collector.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 收集附件类型的消息，先执行其 PreAction，完成后再交给 UtilsIncomeChat 处理
 */

public class UtilsIncomeAttachment {
    private static final String TAG = "UtilsIncomeAttachment";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile UtilsIncomeAttachment sInstance;
    private Vector<BaseMessage> mPreActionMessageCollector;
    private ScheduledExecutorService mTriggerExecutor;
    private final Object mSyncObject = new Object();

    /**
     * Time of the latest start; within 1500 ms of it the trigger forwards messages on every run.
     */
    private long mStartTime;
    /**
     * Set by the first run after that window and never reset, so every later run forwards.
     */
    private boolean mRun = false;

    private UtilsIncomeAttachment() {
    }

    public static UtilsIncomeAttachment getInstance() {
        if (sInstance == null) {
            synchronized (UtilsIncomeAttachment.class) {
                if (sInstance == null) {
                    sInstance = new UtilsIncomeAttachment();
                }
            }
        }

        return sInstance;
    }

    /**
     * 启动操作触发器
     */
    public void notifyStart() {
        synchronized (mSyncObject) {
            mSyncObject.notifyAll();
        }
    }

    /**
     * 加入附件消息至收集队列，同时会触发操作的执行
     *
     * @param msg 收集的消息主体
     */
    public void putMsg(BaseMessage msg) {
        start();
        if (msg != null) {
            try {
                // The message is ignored if the collector is null, as it is after stop.
                if (mPreActionMessageCollector != null) {
                    // 先去执行元素的 PreAction
                    msg.onPreActionStart();
                    // The pre-action runs synchronously before the message is stored; if it
                    // throws, the message is not stored and the error is logged.
                    msg.onPreAction();
                    // 然后放入 mPreActionMessageCollector 对象中，待指定时机取存储
                    mPreActionMessageCollector.add(msg);
                    this.notifyStart();
                }
            } catch (Exception e) {
                LogProxy.e(TAG, "putMsg: ", e);
            }

        }
    }

    public synchronized void start() {
        if (mTriggerExecutor == null) {
            // 初始化收集器
            mPreActionMessageCollector = new Vector<BaseMessage>(100);

            // 启动操作触发器
            mTriggerExecutor = Executors.newScheduledThreadPool(1);
            // Fixed delay: each run starts 500 ms after the previous one ends, so a run blocked
            // waiting for messages holds back the following ones.
            mTriggerExecutor.scheduleWithFixedDelay(new TriggerRunnable(), 0, 500, TimeUnit.MILLISECONDS);

            mStartTime = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        if (mTriggerExecutor != null) {
            // 先激活一次
            this.notifyStart();
            // 关闭操作触发器
            mTriggerExecutor.shutdown();
            // With this field null, the next putMsg or start creates a new collector and trigger.
            mTriggerExecutor = null;
            // 关闭操作收集器
            mPreActionMessageCollector.clear();
            mPreActionMessageCollector = null;
        }
    }

    public class TriggerRunnable implements Runnable {
        @Override
        public void run() {
            try {
                try {
                    // Checked again under the lock; putMsg notifies under the same lock after
                    // adding, so a message added in between is not missed.
                    if (mPreActionMessageCollector.isEmpty()) {
                        synchronized (mSyncObject) {
                            if (mPreActionMessageCollector.isEmpty()) {
                                mSyncObject.wait();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    LogProxy.e(TAG, "run: ", e);
                }

                // A run at 1600 ms after start with mRun still false forwards nothing and only
                // sets the flag; every run after it forwards.
                if (mRun || (System.currentTimeMillis() - mStartTime) <= 1500) {
                    if (!mPreActionMessageCollector.isEmpty()) {
                        // Walks from the end so remove(i) does not shift entries not yet visited;
                        // messages whose pre-action is unfinished stay for a later run.
                        for (int i = mPreActionMessageCollector.size() - 1; i >= 0; i--) {
                            // 2: PreAction 已完成
                            if (2 == mPreActionMessageCollector.get(i).mActionState) {
                                try {
                                    UtilsIncomeChat.getInstance().putMsg(mPreActionMessageCollector.remove(i));
                                } catch (Exception e) {
                                    LogProxy.e(TAG, "run: ", e);
                                }
                            }
                        }
                    }
                } else {
                    mRun = true;
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, "run: ", e);
            }
        }

    }
}
