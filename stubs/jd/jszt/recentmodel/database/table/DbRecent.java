package jd.jszt.recentmodel.database.table;

/**
 * Stand-in for the jd.jszt IM SDK's row of the "recent" (conversation list) table (not served): its columns, as
 * RecentDaoImpl reads and writes them.
 */
public class DbRecent {
    public long id;
    public String sessionId;
    public String tPin;
    public String tApp;
    public int type;
    public String name;
    public String avatar;
    public String msgId;
    public String draft;
    public long mid;
    public long maxReadMid;
    public long lastMid;
    public long timestamp;
    public long sortTimestamp;
    public int opt;
    public int unreadCount;
    public String content;
    public int state;
    public int mediaState;
    public String venderId;
    public String reserve1;
    public String reserve2;
    public String reserve3;
}
