package jd.jszt.chatmodel.bean;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): a system notice, its text, code and vendor. */
public class SystemMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
    public int code;
    public String venderId;

    /** 0: a known system message, else an unknown one, whose packet orgPacket keeps. */
    public int flag;
    public String orgPacket;
}
