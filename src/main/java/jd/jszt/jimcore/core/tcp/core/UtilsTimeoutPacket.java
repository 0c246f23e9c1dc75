/*
 * Schedules a reply timeout for each message on a main-thread Handler and cancels it when the
 * reply arrives. trigger stores the message in mMapKey under its id and posts a delayed Handler
 * message whose what is a fresh negative code. leave or removeMsgs removes the entry and cancels
 * that code; an expired timer instead reaches timeout through handleMessage, which removes the
 * entry and calls onTimeout. The map and all counters are shared under the lock on this. The
 * spacing of the last five timeouts sets mLog, which multiplies the delay; when mLog reaches five,
 * onTimeoutDisaster fires and the counters reset.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class UtilsTimeoutPacket {

    /**
     * Codes wrap back to Integer.MIN_VALUE on reaching this value, so every what code used here is
     * negative.
     */
    private static final int MAP_KEY_MAX_BASELINE = 0;
    private static final String TAG = "UtilsTimeoutPacket";

    /**
     * Last issued what code; trigger increments it before use, so the first code is
     * Integer.MIN_VALUE + 1.
     */
    private int mMapKeyValue = Integer.MIN_VALUE;
    private Map<String, BaseMessage> mMapKey = new HashMap<>();
    /**
     * Base delay in milliseconds. Both fields start from TCP_PROTOCOL_REQUEST_TIMEOUT, and
     * mOriginalTimeout is the value restored on reset.
     */
    public int mTimeout;
    public int mOriginalTimeout;

    // 任务间隔
    private int[] mTimeSpacing = new int[10];
    /**
     * Ring of the last ten round-trip times in ms; mCount counts replies since the last reset and
     * picks the slot.
     */
    private int mSpaceLen = mTimeSpacing.length;
    private int mCount = 0;
    // 超时间隔
    private long[] mTimeoutSpacing = new long[5];
    /**
     * Ring of the wall-clock times of the last five timeouts, indexed by mTimeoutCount modulo
     * five.
     */
    private int mTimeoutSpaceLen = mTimeoutSpacing.length;
    private int mTimeoutCount = 0;
    /**
     * 超时报错门槛 {@link UtilsTimeoutPacket#mLog}
     */
    private int mLog = 1;

    private static volatile UtilsTimeoutPacket sInstance;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    public static UtilsTimeoutPacket getInstance() {
        if (sInstance == null) {
            synchronized (UtilsResendPacket.class) {
                if (sInstance == null) {
                    sInstance = new UtilsTimeoutPacket();
                }
            }
        }
        return sInstance;
    }

    /**
     * The Handler exists only if BaseCoreApplication already has an application, and trigger,
     * leave and removeMsgs use it, so the instance must be created after that.
     */
    private UtilsTimeoutPacket() {
        LogUtils.d(TAG, "getInstance");
        mOriginalTimeout = mTimeout = NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT;
        Context context = BaseCoreApplication.getApplication();
        if (context != null) {
            mHandler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    LogUtils.d(TAG, "new Handler");
                    super.handleMessage(msg);
                    // obj is the message passed to obtainMessage in trigger; timeout ignores it if
                    // leave or clear already removed its entry.
                    BaseMessage pack = (BaseMessage) msg.obj;
                    LogProxy.i(TAG, "UtilsTimeoutPacket.handleMessage. timeoutPacket >>>>>>:" + pack);
                    timeout(pack);
                }
            };
        }
    }

    /**
     * Empties the map but leaves posted timers in place; when they fire, timeout finds no entry
     * and does nothing.
     */
    public void clear() {
        LogProxy.d(TAG, "clear() called");
        synchronized (this) {
            mMapKey.clear();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    /**
     * Handles the reply for msgId: cancels its timer, records the round-trip time and returns the
     * pending entry. Returns null if the message already timed out, was cleared or was never
     * triggered.
     */
    public Packet leave(String msgId) {
        synchronized (this) {
            Packet pack = mMapKey.remove(msgId);
            if (pack != null) {
                mHandler.removeMessages(pack.timeoutMapKey);
                // Example: triggered at 1000 and answered at 1450 gives diff = 450 ms.
                int diff = (int) (System.currentTimeMillis() - pack.timeoutTimestamp);
                mCount++;
                // mCount is incremented first, so the first reply lands in slot 1 and the tenth in
                // slot 0.
                int index = mCount % mSpaceLen;
                mTimeSpacing[index] = diff;
                LogProxy.d(TAG, "leave->msgId=" + msgId + "  #  what=" + pack.timeoutMapKey + "  #  difftime=" + diff + "  #  mCount=" + mCount
                        + "  #  mTimeSpacing=" + mTimeSpacing.toString() + "  #  index=" + index + "  #  map.size=" + mMapKey.size());
                // Statistics are logged only after more than ten replies; in both branches
                // mTimeout ends no higher than mOriginalTimeout.
                if (mCount > mSpaceLen) {
                    StringBuffer buffer = new StringBuffer();
                    int count = 0;
                    for (int space : mTimeSpacing) {
                        // Each sample is rounded down to whole seconds with a floor of one, so 450
                        // ms counts 1 and 2300 ms counts 2.
                        int second = space / 1000;
                        second = second == 0 ? 1 : second;
                        count += second;
                        buffer.append("  #  ").append(String.format("space=%d|second=%d", space, second));
                    }
                    LogProxy.d(TAG, "leave->space=" + buffer.toString());
                    int average = count / 10;
                    LogProxy.d(TAG, "leave->count=" + count + "  #  average=" + (average == 0 ? 1 : average) + "  #  mTimeout=" + mTimeout
                            + "  #  mOriginalTimeout=" + mOriginalTimeout);
                    // 更改超时时间统一写在超时那里
                    if (mTimeout > mOriginalTimeout) {
                        mTimeout = mOriginalTimeout;
                    }
                } else {
                    mTimeout = mOriginalTimeout;
                }
                // On every tenth reply the delay multiplier drops back to 1.
                if (mCount % 10 == 0) {
                    // 超时次数恢复，让其err才走属性改变方法，否则不断err
                    mLog = 1;
                }
            }
            return pack;
        }
    }

    /**
     * Cancels every pending timer without touching the map, so those entries stay until leave,
     * removeMsgs or clear removes them.
     */
    public void removeAllHandlerMessage() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drops each listed id that is still pending and cancels its timer; unknown ids are skipped.
     */
    public void removeMsgs(ArrayList<String> failedMsgIDList) {
        synchronized (this) {
            for (String sMsgId : failedMsgIDList) {
                Packet pack = mMapKey.remove(sMsgId);
                if (pack != null) {
                    mHandler.removeMessages(pack.timeoutMapKey);
                }
            }
        }
    }

    /**
     * Restores the counters, multiplier and delay to their starting values; both rings keep their
     * old contents.
     */
    public void resetTheWorld() {
        LogProxy.d(TAG, "resetTheWorld() called");
        synchronized (this) {
            mCount = 0;
            mTimeoutCount = 0;
            mLog = 1;
            mTimeout = mOriginalTimeout;
        }
    }

    /**
     * Runs on expiry: removes the entry, counts a resend, calls onTimeout and records the time for
     * the spacing check. A missing entry means the reply already came, and nothing happens.
     */
    public void timeout(BaseMessage timeoutMsg) {
        synchronized (this) {
            LogProxy.d(TAG, "timeout() called with: timeoutMsg = [" + timeoutMsg.id + "]");
            BaseMessage pack = mMapKey.remove(timeoutMsg.id);
            if (pack != null) {
                pack.resendTime++;
                timeoutMsg.onTimeout();
                mTimeoutCount++;
                int index = mTimeoutCount % mTimeoutSpaceLen;
                mTimeoutSpacing[index] = System.currentTimeMillis();
                LogProxy.d(TAG, "timeout->space.mTimeoutCount=" + mTimeoutCount + "  #  index=" + index + "  #  mTimeoutSpacing[index]=" + mTimeoutSpacing[index]);
                // mLog is recomputed only after more than five timeouts. Each of the four gaps
                // between neighbouring slots that is at least mTimeout adds one, so mLog ranges
                // from 1 to 5.
                if (mTimeoutCount > mTimeoutSpaceLen) {
                    mLog = 1;
                    int[] intervals = new int[mTimeoutSpaceLen - 1];
                    for (int i = 1; i < mTimeoutSpaceLen; i++) {
                        // Once the ring wraps, slot order is not time order, hence the absolute
                        // value.
                        intervals[i - 1] = Math.abs((int) (mTimeoutSpacing[i] - mTimeoutSpacing[i - 1]));
                        LogProxy.d(TAG, "timeout->interval[" + index + "]=" + intervals[i - 1]);
                        if (intervals[i - 1] >= mTimeout) {
                            LogProxy.d(TAG, "timeout->less then the min interval,strong the log");
                            mLog++;
                        }
                    }
                    LogProxy.d(TAG, "timeout->mLog=" + mLog);
                    // If each of the last five timeouts came at least mTimeout after the previous
                    // one, all four gaps count and mLog reaches 5, which resets everything and
                    // raises onTimeoutDisaster.
                    if (mLog >= mTimeoutSpacing.length) {
                        LogProxy.d(TAG, "timeout->reset value of property and then callback onTimeoutDisaster");
                        resetTheWorld();
                        mTimeout = mOriginalTimeout;
                        pack.onTimeoutDisaster();
                    }
                }
            }
        }
    }

    /**
     * Starts or restarts the timer for msg; messages without timeout support or without an id are
     * ignored.
     */
    public void trigger(BaseMessage msg) {
        if (!msg.supportTimeout()) {
            return;
        }
        synchronized (this) {
            String msgId = msg.id;
            if (msgId == null) {
                return;
            }
            // Triggering the same id again cancels the earlier timer and replaces the map entry,
            // so only the latest schedule can fire.
            Packet oldPackage = mMapKey.get(msgId);
            if (oldPackage != null) {
                mHandler.removeMessages(oldPackage.timeoutMapKey);
            }
            // Example: after code -1 the increment gives 0, which wraps to Integer.MIN_VALUE.
            mMapKeyValue++;
            if (mMapKeyValue >= MAP_KEY_MAX_BASELINE) {
                mMapKeyValue = Integer.MIN_VALUE;
            }
            msg.timeoutMapKey = mMapKeyValue;
            msg.timeoutTimestamp = System.currentTimeMillis();
            Message messageTimeout = mHandler.obtainMessage(mMapKeyValue, msg);
            mMapKey.put(msg.id, msg);
            LogProxy.d(TAG, "trigger->msgId=" + msg.id + " # what=" + mMapKeyValue + " # delayed time=" + (mTimeout * mLog) + " # log=" + mLog);
            // The delay is scaled by mLog, so mTimeout 10000 with mLog 3 waits 30000 ms.
            mHandler.sendMessageDelayed(messageTimeout, mTimeout * mLog);
        }
    }
}
