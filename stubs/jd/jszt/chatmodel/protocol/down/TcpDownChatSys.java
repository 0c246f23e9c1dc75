package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the jd.jszt IM SDK's system chat message (not served), as its parser and row generator in the tree
 * read it: a text content and a flag (0: a known system message, else an unknown one shown as such).
 */
public class TcpDownChatSys extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("flag")
        public int flag;

        @Expose
        @SerializedName("content")
        public String content;
    }
}
