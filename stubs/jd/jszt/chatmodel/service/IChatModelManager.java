package jd.jszt.chatmodel.service;

import java.util.HashMap;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;

/**
 * Stand-in for the jd.jszt IM SDK's chat model service (not served): the calls its protocol handlers in the tree
 * make on it when messages change.
 */
public interface IChatModelManager {
    void onRefreshMsgReadState(String sessionId, long mid, int readState);

    void onRefreshMsgReadState(String sessionId, ArrayList<String> msgIds, int readState);

    void onPullReadStateResult(String sessionId, ArrayList<String> msgIds);

    void onRefreshMsgAttachmentState(String sessionId, String msgId, String fileListInfo, int state, int transferState);

    void onRefreshUploadProgress(String sessionId, String msgId, int percent);

    /** The session moved from one vendor and group to another; notice is the system message telling of it. */
    void onTransfer(String sessionId, String fromVenderId, String fromGroupId, String venderId, String groupId,
                    String waiter, SystemMsgBean notice);

    /** A message's send state changed (5: failed, 2: revoked); failureBody is the server's failure, if any. */
    void onRefreshMsgState(String sessionId, String msgId, long mid, int state, String failureBody, String replyMsgId,
                           BaseMsgBean msg);

    /** The server acknowledged a sent message with its code, server id (mid), text and state. */
    void onChatAck(int code, String msgId, long mid, String msg, long state, BaseMsgBean baseMsgBean);

    /** Messages of a session were rewritten (their translation came back). */
    void onUpdateMsgBean(String sessionId, ArrayList<BaseMsgBean> list);

    /** Whether the chat of the session is on screen. */
    boolean isChatting(String sessionId);

    /** A message of the session reaches the chat on screen. */
    void sendReceiveMsgToUI(String sessionId, BaseMsgBean msg);

    /** A message's content changed on the server (its change map). */
    void onRefreshMsgChangeState(String sessionId, String msgId, HashMap<String, Object> change);

    /** The open chat of the session listens to its messages. */
    void registerMsgReceiverListener(String sessionId, IChatMsgReceiveListener listener);

    void unRegisterMsgReceiverListener(IChatMsgReceiveListener listener);
}
