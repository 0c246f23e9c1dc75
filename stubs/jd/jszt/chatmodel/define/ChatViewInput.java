package jd.jszt.chatmodel.define;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's chat input (not served): the conversation a chat view opens. */
public class ChatViewInput implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sessionId;
    public String to;
    public String toApp;
    public int sessionType;
}
