package jd.jszt.chatmodel.service;

import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;

/** Stand-in for the jd.jszt IM SDK's packet-sending service (not served): the sends its packets in the tree ask for. */
public interface IProtocolSend {
    void sendSyncMsg(TcpUpSyncMsg.Body body);

    /** Tells the server that the message of the sender (pin, app) or group with this mid was received. */
    void sendMsgReceive(String pin, String app, String gid, long mid);
}
