package jd.jszt.recentmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the "sync" request: asks for the conversations changed since the client's version. */
public class TcpUpSync extends BaseMessage {
    public TcpUpSync(String id, String aid, String fromPin, String fromApp, Body body) {
        super(id, aid, fromPin, fromApp, null, null, "sync", 0L, null);
        this.body = body;
    }

    public static class Body implements Serializable {
        @Expose
        @SerializedName("sessionGroup")
        public int sessionGroup;
        @Expose
        @SerializedName("clientSessionVer")
        public long clientSessionVer;
        @Expose
        @SerializedName("needLastMsg")
        public int needLastMsg;
    }
}
