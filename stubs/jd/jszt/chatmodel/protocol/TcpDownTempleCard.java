package jd.jszt.chatmodel.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the jd.jszt IM SDK's template card message (not served), as its row generator reads it: a text,
 * the template that draws it (its native id) and the card's data.
 */
public class TcpDownTempleCard extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("template")
        public Template template;

        @Expose
        @SerializedName("data")
        public HashMap<String, Object> data;
    }

    public static class Template implements Serializable {
        @Expose
        @SerializedName("nativeId")
        public String nativeId;
    }
}
