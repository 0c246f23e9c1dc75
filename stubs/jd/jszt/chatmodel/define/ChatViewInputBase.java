package jd.jszt.chatmodel.define;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's base of a chat input (not served): the session the chat view opens. */
public class ChatViewInputBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sessionId;
}
