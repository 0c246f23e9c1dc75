package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a conversation as the recent cache holds it (its peer, last message, read state and options). */
public class RecentBean {
    public String sessionId;
    public String tPin;
    public String tApp;
    public int sessionType;
    public String name;
    public String avatar;
    public String venderId;
    public String msgId;
    public long mid;
    public long maxReadMid;
    public int msgReadState;
    public String content;
    public int state;
    public int opt;
    public int unReadCount;
    public String draft;
    public long timestamp;
    public long sortTimestamp;
}
