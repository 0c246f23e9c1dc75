package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * Stand-in for the message parameters of the jd.jszt IM SDK, which no registry serves: only the
 * fields the start path reads (sender and its app, session and message id) and the sort keys (time, server id).
 */
public class MsgParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sessionId;
    public String msgId;
    public String sender;
    public String senderApp;
    public long timestamp;
    public long mid;
}
