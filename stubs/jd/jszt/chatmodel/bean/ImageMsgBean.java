package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.protocol.up.common.Sticker;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class ImageMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String imgPath;
    public String imgUrl;
    public String thumbPath;
    public int imgWidth;
    public int imgHeight;
    public long imgSize;
    public String imgType;
    public String thumbUrl;
    public int showWidth;
    public int showHeight;
    public Sticker sticker;
    /** The upload's percent while it runs, not stored. */
    public transient int uploadProgress;
}
