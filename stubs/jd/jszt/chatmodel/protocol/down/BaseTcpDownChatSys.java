package jd.jszt.chatmodel.protocol.down;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the jd.jszt IM SDK's base of its system chat messages (not served): a chat message whose body type
 * ProtocolManager (in the tree) registers for the system packets built on it.
 */
public class BaseTcpDownChatSys extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
    }
}
