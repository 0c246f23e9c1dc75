/*
 * Turns batches of sync command strings into packets on one background thread. putMsg starts the
 * worker on demand and queues each non-empty message in a bounded queue of 2048. The worker parses
 * every string of a message's msgStr through the IReceivedProcessor loaded at construction. It
 * then hands the resulting list to that message's onSyncMsg. A failing worker restarts with a new
 * thread and queue, but only while it is still the current one.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.tcp.IReceivedProcessor;
import jd.jszt.jimcore.tcp.protocol.common.SyncBaseMessage;

public class UtilsIncomeSyncMsg {
    private static final String TAG = "UtilsIncomeNormal";

    private static volatile UtilsIncomeSyncMsg sInstance;

    private BlockingQueue<SyncBaseMessage> mQueue;
    private Thread mExecutor;
    private boolean mRun = false;
    private boolean mContinue = true;
    private long mStartTime;
    private IReceivedProcessor mReceivedProcessor;

    private UtilsIncomeSyncMsg() {
        mReceivedProcessor = CoreServiceLoader.load(IReceivedProcessor.class).getService();
    }

    public static UtilsIncomeSyncMsg getInstance() {
        if (sInstance == null) {
            synchronized (UtilsIncomeSyncMsg.class) {
                if (sInstance == null) {
                    sInstance = new UtilsIncomeSyncMsg();
                }
            }
        }
        return sInstance;
    }

    /**
     * The worker is started even when the input is rejected. A null message, or one whose msgStr
     * is null or empty, returns before queueing.
     */
    public void putMsg(SyncBaseMessage message) {
        start();
        if(message == null || message.msgStr == null || message.msgStr.isEmpty()) {
            return;
        }
        try{
            BlockingQueue<SyncBaseMessage> queue = mQueue;
            if(queue != null){
                queue.put(message);
            }
        }catch(Exception e){
            LogProxy.e(TAG, "putMsg: ", e);
        }
    }

    public void resetStartTimeStamp() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Does nothing while a worker is set; otherwise it builds a fresh queue, resets mContinue and
     * records the start time.
     */
    public synchronized void start() {
        if(mExecutor == null) {
            mQueue = new ArrayBlockingQueue<>(2048);
            mContinue = true;
            mExecutor = new Thread(new UtilsIncomeSyncMsg.TriggerRunnable(), "NormalMessage");
            mExecutor.start();
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * The interrupt wakes a worker blocked in take. Nulling the fields lets the next start build a
     * new thread and queue, and clear drops pending messages.
     */
    public synchronized void stop() {
        if(mExecutor != null) {
            mContinue = false;
            mExecutor.interrupt();
            mExecutor = null;
            mQueue.clear();
            mQueue = null;
        }
    }

    public class TriggerRunnable implements Runnable{

        public ScheduledExecutorService triggerExecutor = null;

        @Override
        public void run() {
            try {
                // The pool is created with no task scheduled on it, and finally shuts it down.
                triggerExecutor = Executors.newScheduledThreadPool(1);
                while(mContinue) {
                    SyncBaseMessage msg = mQueue.take();
                    // A new list per message means each onSyncMsg call gets only that message's
                    // packets, in msgStr order; for example, three strings give three packets.
                    // With no processor the list stays empty, yet onSyncMsg still runs.
                    ArrayList<Packet> result = new ArrayList<>();
                    //处理msgStr指令
                    for (String msgStr : msg.msgStr) {
                        if (mReceivedProcessor != null) {
                            //将指令转换成包结构
                            result.add(mReceivedProcessor.parse(msgStr));
                        }
                    }
                    msg.onSyncMsg(result);
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, "run: ", e);
                // Holding the instance lock and comparing mExecutor restarts only if this thread
                // is still the current worker. A worker ended by stop finds mExecutor null or
                // replaced and just exits. A parse or onSyncMsg failure drops the rest of the
                // queue and carries on with a new thread.
                synchronized (UtilsIncomeSyncMsg.this) {
                    if (mExecutor == Thread.currentThread()) {
                        stop();
                        start();
                    }
                }
            } finally {
                if (triggerExecutor != null) {
                    triggerExecutor.shutdown();
                }
            }
        }
    }
}
