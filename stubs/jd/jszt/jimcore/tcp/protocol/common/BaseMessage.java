/**
 * Stand-in for the packet base of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: the packet's JSON fields (id, aid, from, to, type, ver, timestamp, gid, mid, body), the transport
 * state the core keeps on it (channel, send, resend and timeout state, the pre-action state), and the hooks its
 * subclasses override, which do nothing here. A packet is written as its own JSON and read back with Gson.
 */
package jd.jszt.jimcore.tcp.protocol.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.Packet;

public class BaseMessage extends Packet {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("aid")
    public String aid;

    @Expose
    @SerializedName("from")
    public From from;

    @Expose
    @SerializedName("to")
    public To to;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("ver")
    public String ver;

    @Expose
    @SerializedName("len")
    public String len;

    @Expose
    @SerializedName("timestamp")
    public long timestamp;

    @Expose
    @SerializedName("lang")
    public String lang;

    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("mid")
    public long mid;

    @Expose
    @SerializedName("body")
    public Object body;

    /** The packet's text as it came in. */
    public transient String originPacket;
    /** 1: sent by the current user, 2: by anyone else. */
    public transient int direction;
    /** 1 once it is handed to the connection, 3 when sending failed. */
    public transient int sendState;
    /** 1: the quick (chat) channel, else the normal one. */
    public transient int mChannel;
    public transient int resendTime;
    /** Whether the packet runs its pre-action (a download) before it is handed on. */
    public transient boolean mDoAction;
    /** 1 while the pre-action runs, 2 when it is complete. */
    public transient int mActionState;
    /** A state the packet carries besides its send state; copied when a packet is rebuilt. */
    public transient int otherState;
    /** Whether the packet came in through a pull of the session's history. */
    public transient boolean pull;

    public BaseMessage() {
    }

    /**
     * @param gid the session or group the packet belongs to, when it names one
     */
    public BaseMessage(String id, String aid, String fromPin, String fromApp, String toPin, String toApp,
                       String type, long timestamp, String gid) {
        this.id = id;
        this.aid = aid;
        this.from = new From(fromPin, fromApp);
        this.to = new To(toPin, toApp);
        this.type = type;
        this.timestamp = timestamp;
        this.gid = gid;
    }

    public int getChannel() {
        return mChannel;
    }

    public void doProcess() {
    }

    public void onAction(ConcurrentHashMap<String, Object> params) {
    }

    public void onGlobalAction(ConcurrentHashMap<String, Object> params) {
    }

    public void onPreActionStart() {
    }

    public boolean onPreAction() {
        return false;
    }

    public void onPreActionComplete() {
    }

    public boolean isAuth() {
        return false;
    }

    public boolean supportResend() {
        return false;
    }

    public boolean supportTimeout() {
        return false;
    }

    public void onSendSuccess() {
    }

    public void onSendFailed() {
    }

    public void onTimeout() {
    }

    public void onTimeoutDisaster() {
    }

    public String toJson() {
        return JsonProxy.instance().toJson(this);
    }

    public BaseMessage parse(String json, BaseMessage baseMessage, Class clazz) {
        return (BaseMessage) JsonProxy.instance().fromJson(json, clazz);
    }

    @Override
    public String toString() {
        return "BaseMessage [id=" + id + ", aid=" + aid + ", from=" + from + ", to=" + to + ", type=" + type
                + ", timestamp=" + timestamp + ", body=" + body + "]";
    }

    /** The body of a packet; each packet type extends it with its own fields. */
    public static class BaseBody implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static class From implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("app")
        public String app;

        public From() {
        }

        public From(String pin, String app) {
            this.pin = pin;
            this.app = app;
        }

        @Override
        public String toString() {
            return "From [pin=" + pin + ", app=" + app + "]";
        }
    }

    public static class To implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("app")
        public String app;

        public To() {
        }

        public To(String pin, String app) {
            this.pin = pin;
            this.app = app;
        }

        @Override
        public String toString() {
            return "To [pin=" + pin + ", app=" + app + "]";
        }
    }
}
