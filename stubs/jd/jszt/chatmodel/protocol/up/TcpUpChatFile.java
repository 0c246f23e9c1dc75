package jd.jszt.chatmodel.protocol.up;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatFile;

/**
 * Stand-in for the jd.jszt IM SDK's outgoing file message (not served): the body of the received one (TcpDownChatFile).
 */
public class TcpUpChatFile extends TcpChatMessageBase {

    public TcpUpChatFile(String id, String aid, String from, String fromApp, String to, String toApp, String gid, Body body) {
        super(id, aid, from, fromApp, to, toApp, gid, body);
    }

    public static class Body extends TcpDownChatFile.Body {
    }
}
