package jd.jszt.chatmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the jd.jszt IM SDK's outgoing video message (not served): the video's url, size, format and
 * thumbnail.
 */
public class TcpUpChatVideo extends TcpChatMessageBase {

    public TcpUpChatVideo(String id, String aid, String from, String fromApp, String to, String toApp, String gid, Body body) {
        super(id, aid, from, fromApp, to, toApp, gid, body);
    }

    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("url")
        public String url;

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
        @SerializedName("thumbWidth")
        public int thumbWidth;

        @Expose
        @SerializedName("thumbHeight")
        public int thumbHeight;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;
    }
}
