package jd.jszt.recentmodel.convert;

import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.database.table.DbRecent;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a stored conversation row onto a cache bean (a new one when none is given). */
public class ConvertRecentDbToUI {
    public static RecentBean convertToUIBean(RecentBean bean, DbRecent db) {
        if (db == null) {
            return bean;
        }
        if (bean == null) {
            bean = new RecentBean();
        }
        bean.sessionId = db.sessionId;
        bean.tPin = db.tPin;
        bean.tApp = db.tApp;
        bean.sessionType = db.type;
        bean.name = db.name;
        bean.avatar = db.avatar;
        bean.msgId = db.msgId;
        bean.draft = db.draft;
        bean.mid = db.mid;
        bean.maxReadMid = db.maxReadMid;
        bean.timestamp = db.timestamp;
        bean.sortTimestamp = db.sortTimestamp;
        bean.opt = db.opt;
        bean.unReadCount = db.unreadCount;
        bean.content = db.content;
        bean.state = db.state;
        bean.venderId = db.venderId;
        return bean;
    }
}
