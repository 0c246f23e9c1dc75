package jd.jszt.chatmodel.service;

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
}
