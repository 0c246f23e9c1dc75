package jd.jszt.chatmodel.bean;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class VideoMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String path;
    public String url;
    public String thumbPath;
    public int thumbWidth;
    public int thumbHeight;
    public long duration;

    public String format;
    public String thumbUrl;
    public long size;
    public String md5;
}
