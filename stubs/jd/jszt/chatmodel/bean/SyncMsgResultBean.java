package jd.jszt.chatmodel.bean;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class SyncMsgResultBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    /** The session the synced message belongs to. */
    public String sessionId;
}
