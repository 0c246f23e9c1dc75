package jd.jszt.chatmodel.bean.emoji;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's emoji (sticker) of a tab (not served): its file, url, ids and descriptions. */
public class EmojiBean implements Serializable {
    public long emojiId;
    public long tabId;
    public String path;
    public String url;
    /** Its descriptions by language, as JSON. */
    public String desc;
}
