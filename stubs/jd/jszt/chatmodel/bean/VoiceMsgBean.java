package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.define.VoiceUrls;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class VoiceMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String path;
    public String url;
    public long duration;
    public String content;
    public String originText;

    public String format;
    public String md5;
    public long size;
    public VoiceUrls urls;
}
