package jd.jszt.chatmodel.bean;

import java.util.HashMap;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class TemplateCardBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String nativeId;
    public HashMap<String, Object> data;

    public String content;
}
