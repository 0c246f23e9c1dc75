package jd.jszt.chatmodel.protocol.up;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatImage;

/**
 * Stand-in for the jd.jszt IM SDK's outgoing image message (not served): the body of the received one (TcpDownChatImage).
 */
public class TcpUpChatImage extends TcpChatMessageBase {

    public TcpUpChatImage(String id, String aid, String from, String fromApp, String to, String toApp, String gid, Body body) {
        super(id, aid, from, fromApp, to, toApp, gid, body);
    }

    public static class Body extends TcpDownChatImage.Body {
    }
}
