package jd.jszt.chatmodel.service;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * Stand-in for the jd.jszt IM SDK's chat utility service (not served): told whether a remote message delete went
 * through.
 */
public interface IChatUtils {
    void delRemoteMessageResult(String id, boolean isSuccess);

    /** A message was revoked. */
    void onMsgRevoke(String msgId);

    int getAllUnReadCount();

    long getMaxMid(String sessionId);

    void onSetSessionRead(String sessionId);

    /** Gives the session's largest read server id, or -1. */
    long onSetSessionRead(String sessionId, boolean read);

    void onSetAllSessionRead();

    /** The session's draft row (a DbChatMessage), or null. */
    Object getDraftMsg(String sessionId);

    /** The session's draft (or, when msg is null, no draft) goes to its recent entry. */
    void onUpdateRecentByLastMsg(String sessionId, BaseMsgBean msg);

    /** Clears the session's messages. */
    void onClearMsg(String sessionId);

    void registerDelCallback(String delMsgId, IDelCallback callback);

    /** Whether the running history pull was started by the chat on screen. */
    boolean isLoadFromChat();

    void registerHistoryListener(String packetId, ILoadHistoryListener listener);

    void onRemoveHistoryTimeout(String packetId);

    void onHistoryResult(String packetId, int size, ArrayList<BaseMsgBean> list);

    ArrayList<BaseMsgBean> getSessionImages(String sessionId);
}
