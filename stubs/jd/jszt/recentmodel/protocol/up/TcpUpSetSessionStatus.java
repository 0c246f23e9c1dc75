package jd.jszt.recentmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the "set_session_status" request: sets a session's states (top, mute). */
public class TcpUpSetSessionStatus extends BaseMessage {
    public TcpUpSetSessionStatus(String id, String aid, String fromPin, String fromApp, Body body) {
        super(id, aid, fromPin, fromApp, null, null, "set_session_status", 0L, null);
        this.body = body;
    }

    public static class Body implements Serializable {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("sessionMap")
        public Map<String, Object> sessionMap;
    }
}
