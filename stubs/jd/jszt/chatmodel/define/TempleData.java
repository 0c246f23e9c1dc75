package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * Stand-in for the jd.jszt IM SDK's item of a template message's data list (not served), as the template row
 * generators read it: its type and text, its action (type, text and parameters), and the card it names.
 */
public class TempleData implements Serializable {
    public int type;
    public String content;
    public Action action;
    public PortalData portalData;
    public long cardId;
    public String referenceId;

    public static class Action implements Serializable {
        public String type;
        public Data data;
    }

    public static class Data implements Serializable {
        public String content;
        public Param param;
    }

    public static class Param implements Serializable {
        public String web;
        public String answer;
    }
}
