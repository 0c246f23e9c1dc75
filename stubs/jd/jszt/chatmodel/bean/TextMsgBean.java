package jd.jszt.chatmodel.bean;

import java.util.ArrayList;

import java.util.HashMap;

import jd.jszt.chatmodel.define.ChatParam;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): the fields its chat UI reads and fills. */
public class TextMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
    public String originText;
    public long revokeTime;
    /** The translated text, its language, and the translation's stored and shown states. */
    public String translate;
    public String trLanguage;
    public int translateState;
    public int uiTranslateState;

    public String url;
    public ArrayList<AtUser> atUsers;
    public String orgLanguage;
    /** The answer of a question sent from a list. */
    public ChatParam param;
    public String render;
    public HashMap<String, Object> action;
}
