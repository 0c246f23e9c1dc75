package jd.jszt.recentmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import androidx.collection.ArrayMap;

import java.util.List;

import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.define.preference.SessionStatePreference;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the server's "session_status_result" packet: the sessions' states (top since, muted) at the server's version, stored on the sessions (cache and rows) and kept as the version. */
public class TcpDownSessionStatusResult extends BaseMessage {

    public static class Body extends BaseMessage.BaseBody {
        @Expose
        @SerializedName("serverVer")
        public long serverVer;
        @Expose
        @SerializedName("sessions")
        public List<Session> sessions;
    }

    public static class Session implements java.io.Serializable {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("top")
        public long top;
        @Expose
        @SerializedName("shield")
        public int shield;
    }

    @Override
    public void doProcess() {
        if (!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
        if (recentModel != null && body instanceof Body) {
            Body b = (Body) body;
            if (b.sessions != null) {
                ICacheRecent cache = ServiceLoader.get(ICacheRecent.class);
                ArrayMap<String, Integer> opts = new ArrayMap<>();
                for (Session s : b.sessions) {
                    RecentBean bean = cache != null ? cache.get(s.sessionId) : null;
                    int opt = RecentOpt.setMuteMode(RecentOpt.setTop(bean != null ? bean.opt : 0, s.top > 0), s.shield == 1);
                    opts.put(s.sessionId, opt);
                    if (bean != null) {
                        bean.opt = opt;
                        cache.put(bean.sessionId, bean);
                    }
                }
                RecentDao.updateRecentOpt(opts);
            }
            SessionStatePreference.setVer(b.serverVer);
        }
    }

    @Override
    public BaseMessage parse(String tcpContent, BaseMessage message, Class t) {
        BaseMessage m = message != null ? message : super.parse(tcpContent, null, getClass());
        if (m != null) {
            id = m.id;
            aid = m.aid;
            from = m.from;
            to = m.to;
            type = m.type;
            timestamp = m.timestamp;
            gid = m.gid;
            if (m.body != null) {
                body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(m.body), Body.class);
            }
        }
        return this;
    }
}
