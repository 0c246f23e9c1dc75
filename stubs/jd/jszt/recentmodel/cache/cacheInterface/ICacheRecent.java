package jd.jszt.recentmodel.cache.cacheInterface;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import androidx.lifecycle.Observer;

import java.util.Map;

import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentBroadcastBean;
import jd.jszt.recentmodel.cache.bean.RecentWapper;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the in-memory cache of conversations by session id, whose changes observers get. */
public interface ICacheRecent {
    RecentBean get(String sessionId);

    void put(String sessionId, RecentBean bean);

    Map<String, RecentBroadcastBean> getAllWapper();

    void regist(Observer<RecentWapper> observer);

    void unregist(Observer<RecentWapper> observer);

    void delete(String sessionId);

    /** Marks every cached session read; gives the sessions changed. */
    ArrayList<RecentBean> setAllSessionRead();

    /** Marks the session read; gives it (null when not cached). */
    RecentBean setSessionRead(String sessionId);

    ConcurrentHashMap<String, RecentBean> getAll();
}
