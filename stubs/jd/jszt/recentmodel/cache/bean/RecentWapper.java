package jd.jszt.recentmodel.cache.bean;

import java.util.List;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a change of the recent cache: code 9/10 conversations added or changed (list), 5 one removed (sessionId), 13 all cleared. */
public class RecentWapper {
    public int code;
    public String sessionId;
    public List<RecentBroadcastBean> list;
}
