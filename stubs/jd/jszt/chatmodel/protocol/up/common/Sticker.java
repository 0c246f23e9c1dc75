package jd.jszt.chatmodel.protocol.up.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/** Stand-in for the jd.jszt IM SDK's sticker of an image message (not served): the emoji, its tab and texts. */
public class Sticker implements Serializable {
    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("tabId")
    public long tabId;

    @Expose
    @SerializedName("desc")
    public Map<String, String> desc;
}
