package jd.jszt.chatmodel.define;

import java.util.HashMap;

/**
 * Stand-in for the jd.jszt IM SDK's chat input (not served): the conversation a chat view opens, its group (if it is
 * one) and the chat info that the chat's sends carry.
 */
public class ChatViewInput extends ChatViewInputBase {
    private static final long serialVersionUID = 1L;

    public String to;
    public String toApp;
    public int sessionType;
    public String gid;
    public HashMap<String, Object> chatInfo;
}
