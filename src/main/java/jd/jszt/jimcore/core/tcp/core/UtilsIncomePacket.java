/*
 * Routes each received message to one of the processing pipelines by its channel. Channel 1 goes
 * to the quick path: to UtilsIncomeAttachment when mDoAction is set, otherwise to UtilsIncomeChat.
 * Every other channel goes to UtilsIncomeNormal. start and stop fan out to the chat, attachment,
 * normal and sync pipelines in that order.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 接收消息连通至分发器分发收到的消息
 */
public class UtilsIncomePacket {
    private static final String TAG = "UtilsIncomePacket";

    private static volatile UtilsIncomePacket sInstance;

    private final Object mSyncObject = new Object();

    private UtilsIncomePacket() {
    }

    public static UtilsIncomePacket getInstance() {
        if (sInstance == null) {
            synchronized (UtilsIncomePacket.class) {
                if (sInstance == null) {
                    sInstance = new UtilsIncomePacket();
                }
            }
        }
        return sInstance;
    }

    public interface MessageType {
        /**
         * 快速消息通道--多次处理合并
         */
        int QUICK_MESSAGE = 1;
        //非合并消息通道
        int NORMAL_MESSAGE = 2;
    }

    public synchronized void clear() {

    }

    public void notifyStart() {
        synchronized (mSyncObject) {
            mSyncObject.notifyAll();
        }
    }

    /**
     * message must be non-null, because getChannel is called before any check. Exceptions on the
     * quick path are caught and logged here; the normal path has no catch at this level.
     */
    public void putMsg(BaseMessage message) {
        int messageType = incomeMsgType(message.getChannel());
        if (MessageType.QUICK_MESSAGE == messageType) {
            try {
                if (message.mDoAction) {
                    UtilsIncomeAttachment.getInstance().putMsg(message);
                } else {
                    UtilsIncomeChat.getInstance().putMsg(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogProxy.e(TAG, "putMsg: ", e);
            }
        } else if (MessageType.NORMAL_MESSAGE == messageType) {
            UtilsIncomeNormal.getInstance().putMsg(message);
        }
    }

    /**
     * Only the chat and normal pipelines have their timestamps reset; attachment and sync are left
     * as they are.
     */
    public void resetStartTimeStamp() {
        UtilsIncomeChat.getInstance().resetStartTimeStamp();
        UtilsIncomeNormal.getInstance().resetStartTimeStamp();
    }

    public synchronized void start() {
        UtilsIncomeChat.getInstance().start();
        UtilsIncomeAttachment.getInstance().start();
        UtilsIncomeNormal.getInstance().start();
        UtilsIncomeSyncMsg.getInstance().start();
    }

    public synchronized void stop() {
        UtilsIncomeChat.getInstance().stop();
        UtilsIncomeAttachment.getInstance().stop();
        UtilsIncomeNormal.getInstance().stop();
        UtilsIncomeSyncMsg.getInstance().stop();
    }

    /**
     * 消息类型
     *
     * @param channel {@link BaseMessage#getChannel()}
     * @return 详见{@link MessageType}
     */
    private int incomeMsgType(int channel) {
        // Example: channel 1 yields QUICK_MESSAGE, while 0, 2 or any other value yields
        // NORMAL_MESSAGE.
        if (channel == 1) {
            return MessageType.QUICK_MESSAGE;
        } else {
            return MessageType.NORMAL_MESSAGE;
        }
    }
}
