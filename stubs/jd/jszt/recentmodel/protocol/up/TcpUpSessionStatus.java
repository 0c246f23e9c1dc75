package jd.jszt.recentmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the "session_status" request: asks for the sessions' states (top, mute) since the client's version. */
public class TcpUpSessionStatus extends BaseMessage {
    public TcpUpSessionStatus(String id, String aid, String fromPin, String fromApp, Body body) {
        super(id, aid, fromPin, fromApp, null, null, "session_status", 0L, null);
        this.body = body;
    }

    public static class Body implements Serializable {
        @Expose
        @SerializedName("clientVer")
        public long clientVer;
    }
}
