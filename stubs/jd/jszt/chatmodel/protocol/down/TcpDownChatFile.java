package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/** Stand-in for the jd.jszt IM SDK's file chat message (not served), as its row generator reads it. */
public class TcpDownChatFile extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("size")
        public long size;

        @Expose
        @SerializedName("fileType")
        public String fileType;

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("md5")
        public String md5;
    }
}
