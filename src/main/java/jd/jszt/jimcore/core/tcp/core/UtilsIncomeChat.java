package jd.jszt.jimcore.core.tcp.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Singleton that funnels quick-channel messages onto one worker thread; each message writes into a
 * shared map that is flushed to the listener every 500 ms.
 */
public class UtilsIncomeChat {
    private static final String TAG = "UtilsIncomeChat";

    private static volatile UtilsIncomeChat sInstance;

    private BlockingQueue<BaseMessage> mQueue;
    private Thread mExecutor;
    private boolean mRun = false;
    private boolean mContinue = true;
    private long mStartTime;

    private IQuickChannelListener mQuickChannelListener;

    private UtilsIncomeChat() {
        // The listener may be absent; the flush task checks for null and then simply never
        // delivers.
        mQuickChannelListener = CoreServiceLoader.load(IQuickChannelListener.class).getService();
        if (mQuickChannelListener == null) {
            LogProxy.e(TAG, "UtilsIncomePacket: ", new RuntimeException("IQuickChannelListener should not be null"));
        }
    }

    public static UtilsIncomeChat getInstance() {
        if (sInstance == null) {
            synchronized (UtilsIncomeChat.class) {
                if (sInstance == null) {
                    sInstance = new UtilsIncomeChat();
                }
            }
        }
        return sInstance;
    }

    public interface IQuickChannelListener {
        void onChannelEnd(HashMap<String, Object> hashMap);
    }

    /**
     * Only start runs under the lock; a producer blocked in put on a full queue does not hold it,
     * so stop or start can still run.
     */
    public void putMsg(BaseMessage message) {
        BlockingQueue<BaseMessage> queue;
        synchronized (this) {
            start();
            queue = mQueue;
        }
        if (message != null) {
            try {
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

    public synchronized void start() {
        if (mExecutor == null) {
            // Bounded to 2048 entries; once full, putMsg blocks its caller until the worker takes
            // one.
            mQueue = new ArrayBlockingQueue<>(2048);
            mContinue = true;
            mExecutor = new Thread(new Task(), "ChatMessage");
            mExecutor.start();
            mStartTime = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        if (mExecutor != null) {
            // The worker is interrupted, so a thread idle on an empty queue wakes and exits.
            mContinue = false;
            mExecutor.interrupt();
            mExecutor = null;
            // The worker still holds the old queue through the field read each loop; nulling it
            // makes its next take throw, which lands in the catch without a restart.
            mQueue.clear();
            mQueue = null;
        }
    }

    public class Task implements Runnable {
        @Override
        public void run() {
            ScheduledExecutorService service = null;
            try {
                // Shared between this thread, which fills it through onAction, and the scheduler
                // thread, which copies and clears it, hence the concurrent map.
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>(300);
                service = Executors.newScheduledThreadPool(1);
                // Periodically hands the accumulated channel data to the listener and resets it
                service.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (!map.isEmpty() && mQuickChannelListener != null) {
                            // Copy before clear so the listener owns a snapshot; entries added
                            // or replaced after the copy stay for the next flush.
                            HashMap<String, Object> newMap = new HashMap<>(map);
                            mQuickChannelListener.onChannelEnd(newMap);
                            for (Map.Entry<String, Object> entry : newMap.entrySet()) {
                                map.remove(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }, 0, 500, TimeUnit.MILLISECONDS);
                while (mContinue) {
                    BaseMessage msg = mQueue.take();
                    try {
                        msg.onAction(map);
                    } catch (Exception e) {
                        LogProxy.e(TAG, "onAction: ", e);
                    }
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, "run: ", e);
                // Stop then start replaces this worker with a fresh thread and queue; messages
                // still queued are dropped. A worker already stopped is not restarted.
                synchronized (UtilsIncomeChat.this) {
                    if (mExecutor == Thread.currentThread()) {
                        stop();
                        start();
                    }
                }
            } finally {
                if (service != null) {
                    service.shutdown();
                }
            }
        }
    }
}
