package jd.jszt.recentmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the server's "sync_result" packet: the conversation list's version on the server, after which the sessions' states are asked for. */
public class TcpDownSyncResult extends BaseMessage {

    public static class Body extends BaseMessage.BaseBody {
        @Expose
        @SerializedName("serverSessionVer")
        public long serverSessionVer;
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
            recentModel.onSyncResult(b.serverSessionVer);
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
