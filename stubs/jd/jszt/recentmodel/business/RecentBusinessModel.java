package jd.jszt.recentmodel.business;

import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.database.table.DbRecent;
import jd.jszt.recentmodel.define.RecentContent;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a conversation takes its last message (id, server id, state, time and the message as RecentContent) and
 * its draft, is stored (inserted when new) and put into the recent cache.
 */
public class RecentBusinessModel {
    public static void updateRecent(RecentBean bean, DbChatMessage draft, DbChatMessage lastMsg, boolean isCreate) {
        if (bean == null) {
            return;
        }
        if (lastMsg != null) {
            bean.msgId = lastMsg.msgId;
            bean.mid = lastMsg.mid;
            bean.state = lastMsg.state;
            bean.msgReadState = lastMsg.readState;
            bean.timestamp = lastMsg.timestamp;
            RecentContent content = new RecentContent();
            content.msgType = lastMsg.msgType;
            content.msgBean = JsonProxy.instance().toJson(ConvertDbToUIBean.convertDbToUIBean(lastMsg));
            bean.content = JsonProxy.instance().toJson(content);
        }
        bean.draft = draft != null ? draft.msg : null;
        bean.sortTimestamp = Math.max(bean.timestamp, draft != null ? draft.timestamp : 0L);
        DbRecent row = new DbRecent();
        row.sessionId = bean.sessionId;
        row.tPin = bean.tPin;
        row.tApp = bean.tApp;
        row.type = bean.sessionType;
        row.name = bean.name;
        row.avatar = bean.avatar;
        row.msgId = bean.msgId;
        row.draft = bean.draft;
        row.mid = bean.mid;
        row.maxReadMid = bean.maxReadMid;
        row.lastMid = bean.mid;
        row.timestamp = bean.timestamp;
        row.sortTimestamp = bean.sortTimestamp;
        row.opt = bean.opt;
        row.unreadCount = bean.unReadCount;
        row.content = bean.content;
        row.state = bean.state;
        row.venderId = bean.venderId;
        if (isCreate) {
            RecentDao.saveRecent(row);
        } else {
            RecentDao.updateRecentItem(row);
        }
        ICacheRecent cache = ServiceLoader.get(ICacheRecent.class);
        if (cache != null) {
            cache.put(bean.sessionId, bean);
        }
    }
}
