package jd.jszt.chatmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.define.VoiceUrls;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the jd.jszt IM SDK's outgoing voice message (not served): the fields of the received one
 * (TcpDownChatVoice) plus the size and the original text.
 */
public class TcpUpChatVoice extends TcpChatMessageBase {

    public TcpUpChatVoice(String id, String aid, String from, String fromApp, String to, String toApp, String gid, Body body) {
        super(id, aid, from, fromApp, to, toApp, gid, body);
    }

    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("urls")
        public VoiceUrls urls;

        @Expose
        @SerializedName("duration")
        public long duration;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("md5")
        public String md5;

        @Expose
        @SerializedName("originText")
        public String originText;

        @Expose
        @SerializedName("tips")
        public String tips;
    }
}
