package jd.jszt.chatmodel.define;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's request data of a chat body (not served): the session it names. */
public class RequestData implements Serializable {
    @Expose
    @SerializedName("sessionId")
    public String sessionId;

    @Expose
    @SerializedName("sessionType")
    public int sessionType;
}
