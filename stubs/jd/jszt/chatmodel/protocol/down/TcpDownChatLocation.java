package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/** Stand-in for the jd.jszt IM SDK's location chat message (not served), as its row generator reads it. */
public class TcpDownChatLocation extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("locationX")
        public double locationX;

        @Expose
        @SerializedName("locationY")
        public double locationY;

        @Expose
        @SerializedName("label")
        public String label;

        @Expose
        @SerializedName("image")
        public String image;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("url")
        public String url;
    }
}
