package jd.jszt.chatmodel.protocol.up;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatText;

/**
 * Stand-in for the jd.jszt IM SDK's outgoing text message (not served): the body of the received one (TcpDownChatText).
 */
public class TcpUpChatText extends TcpChatMessageBase {

    public TcpUpChatText(String id, String aid, String from, String fromApp, String to, String toApp, String gid, Body body) {
        super(id, aid, from, fromApp, to, toApp, gid, body);
    }

    public static class Body extends TcpDownChatText.Body {
    }
}
