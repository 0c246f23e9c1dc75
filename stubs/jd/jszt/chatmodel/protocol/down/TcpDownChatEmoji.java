package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/** Stand-in for the jd.jszt IM SDK's emoji chat message (not served), as its row generator reads it. */
public class TcpDownChatEmoji extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("content")
        public String content;
    }
}
