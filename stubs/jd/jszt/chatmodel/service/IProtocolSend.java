package jd.jszt.chatmodel.service;

import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;

/** Stand-in for the jd.jszt IM SDK's packet-sending service (not served): the sends its packets in the tree ask for. */
public interface IProtocolSend {
    void sendSyncMsg(TcpUpSyncMsg.Body body);
}
