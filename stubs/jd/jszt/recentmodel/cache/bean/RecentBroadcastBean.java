package jd.jszt.recentmodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a conversation as the recent cache publishes it (its last message as JSON; draft, mute and at-me as 0/1). */
public class RecentBroadcastBean {
    public String sessionId;
    public String venderId;
    public String avatar;
    public String name;
    public long timestamp;
    public long sort_timestamp;
    public int unReadCount;
    public String content;
    public String msg;
    public int state;
    public int draft;
    public int mute;
    public int isATMe;
}
