package jd.jszt.recentmodel.cache;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentBroadcastBean;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.cache.bean.RecentWapper;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.recentmodel.define.RecentContent;

/**
 * Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the recent cache, in memory by session id. Each change reaches the observers on the main thread as a
 * RecentWapper (10 a session put, 5 one deleted); a session is published with its last message (the JSON its content holds), a text's content being its text.
 */
public class RecentCacheImpl implements ICacheRecent {
    private static final ConcurrentHashMap<String, RecentBean> CACHE = new ConcurrentHashMap<>();
    private static final List<Observer<RecentWapper>> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public RecentBean get(String sessionId) {
        return sessionId == null ? null : CACHE.get(sessionId);
    }

    @Override
    public void put(String sessionId, RecentBean bean) {
        if (sessionId == null || bean == null) {
            return;
        }
        CACHE.put(sessionId, bean);
        RecentWapper w = new RecentWapper();
        w.code = 10;
        w.list = Collections.singletonList(toBroadcast(bean));
        publish(w);
    }

    @Override
    public void delete(String sessionId) {
        if (sessionId != null && CACHE.remove(sessionId) != null) {
            RecentWapper w = new RecentWapper();
            w.code = 5;
            w.sessionId = sessionId;
            publish(w);
        }
    }

    @Override
    public ArrayList<RecentBean> setAllSessionRead() {
        ArrayList<RecentBean> changed = new ArrayList<>();
        for (RecentBean bean : CACHE.values()) {
            if (bean.unReadCount != 0) {
                bean.unReadCount = 0;
                changed.add(bean);
                put(bean.sessionId, bean);
            }
        }
        return changed;
    }

    @Override
    public RecentBean setSessionRead(String sessionId) {
        RecentBean bean = get(sessionId);
        if (bean != null) {
            bean.unReadCount = 0;
            put(sessionId, bean);
        }
        return bean;
    }

    @Override
    public ConcurrentHashMap<String, RecentBean> getAll() {
        return CACHE;
    }

    @Override
    public Map<String, RecentBroadcastBean> getAllWapper() {
        Map<String, RecentBroadcastBean> map = new HashMap<>();
        for (RecentBean bean : CACHE.values()) {
            map.put(bean.sessionId, toBroadcast(bean));
        }
        return map;
    }

    @Override
    public void regist(Observer<RecentWapper> observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    @Override
    public void unregist(Observer<RecentWapper> observer) {
        OBSERVERS.remove(observer);
    }

    private static void publish(final RecentWapper w) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<RecentWapper> o : OBSERVERS) {
                    o.onChanged(w);
                }
            }
        });
    }

    private static RecentBroadcastBean toBroadcast(RecentBean bean) {
        RecentBroadcastBean b = new RecentBroadcastBean();
        b.sessionId = bean.sessionId;
        b.venderId = bean.venderId;
        b.avatar = bean.avatar;
        b.name = bean.name;
        b.timestamp = bean.timestamp;
        b.sort_timestamp = bean.sortTimestamp;
        b.unReadCount = bean.unReadCount;
        RecentContent c = bean.content == null ? null : (RecentContent) JsonProxy.instance().fromJson(bean.content, RecentContent.class);
        b.msg = c != null ? c.msgBean : null;
        // A text's digest is its text (ChatUtils.getDigest reads the conversation's content).
        TextMsgBean text = c != null && c.msgType == 1 ? (TextMsgBean) JsonProxy.instance().fromJson(c.msgBean, TextMsgBean.class) : null;
        b.content = text != null ? text.content : bean.content;
        b.state = bean.state;
        b.draft = bean.draft != null && bean.draft.length() > 0 ? 1 : 0;
        b.mute = RecentOpt.isMuteMode(bean.opt) ? 1 : 0;
        b.isATMe = RecentOpt.isATMe(bean.opt) ? 1 : 0;
        return b;
    }
}
