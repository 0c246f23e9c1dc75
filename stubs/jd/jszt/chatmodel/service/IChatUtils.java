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
}
