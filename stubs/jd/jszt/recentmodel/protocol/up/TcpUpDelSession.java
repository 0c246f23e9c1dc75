package jd.jszt.recentmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the "del_session" request: deletes a session up to the client's last message. */
public class TcpUpDelSession extends BaseMessage {
    public TcpUpDelSession(String id, String aid, String fromPin, String fromApp, Body body) {
        super(id, aid, fromPin, fromApp, null, null, "del_session", 0L, null);
        this.body = body;
    }

    public static class Body implements Serializable {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("sessionType")
        public int sessionType;
        @Expose
        @SerializedName("clientDelMid")
        public long clientDelMid;
    }
}
