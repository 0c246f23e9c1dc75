package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * Stand-in for the message parameters of the jd.jszt IM SDK, which no registry serves: sender and receiver with
 * their apps, session and message id, type, send and read state, and the sort keys (time, server id).
 */
public class MsgParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int msgType;
    public int state;
    public int readState;
    public long sentTimestamp;
    public String receiver;
    public String receiverApp;

    public String sessionId;
    public String msgId;
    public String sender;
    public String senderApp;
    public long timestamp;
    public long mid;
    /** Whether the message is stored in the database. */
    public boolean saveDb = true;
    /** The group id; empty in a one-to-one session. */
    public String gid;
    /** The attachment's transfer state (4: an image to upload, 5: its url is known). */
    public int tState;
    /** The sender's avatar and name, when its card is known. */
    public String avatar;
    public String name;
}
