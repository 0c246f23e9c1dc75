package jd.jszt.chatmodel.service;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;

/** Stand-in for the jd.jszt IM SDK's packet-sending service (not served): the sends its packets in the tree ask for. */
public interface IProtocolSend {
    void sendSyncMsg(TcpUpSyncMsg.Body body);

    /** Tells the server that the message of the sender (pin, app) or group with this mid was received. */
    void sendMsgReceive(String pin, String app, String gid, long mid);

    void sendChatTranslate(String fromLanguage, String toLanguage, ArrayList<TextMsgBean> list);

    void sendCheckRead(String msgId, String aid, String pin, String app, String toPin, String toApp, String gid, String sessionId);

    /** Pulls up to count messages of the session before mid (-1: the newest); gives the pull's packet id. */
    String sendMsgPull(String gid, String sessionId, long mid, String msgId, int count);

    /** Pulls the read state of these messages. */
    void sendMsgReadPull(ArrayList<String> msgIds);

    /** Tells the sender that its message was read. */
    void sendMsgRead(String pin, String app, String gid, long mid, String sessionId, String msgId);

    void sendRevokeMsg(BaseMsgBean msg, ChatViewInput input);

    /** Gives the delete request's packet id. */
    String delRemoteMessage(String sessionId, String sessionType, ArrayList<String> msgIds);
}
