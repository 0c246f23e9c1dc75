package jd.jszt.chatmodel.bean;

import java.io.Serializable;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the quote of a message of the jd.jszt IM SDK (not served): the quoted message's thread root and
 * server id, and the quoted packet, which the row generator stores with the reply.
 */
public class Reply implements Serializable {
    private static final long serialVersionUID = 1L;

    public long root;
    public long mid;
    public TcpChatMessageBase referenceMsg;
    /** The quoted message, as its bean. */
    public BaseMsgBean msgBean;
}
