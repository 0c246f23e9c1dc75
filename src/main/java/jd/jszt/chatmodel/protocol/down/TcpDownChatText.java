/*
 * Holds the body of an incoming plain text message as fields that Gson fills from the message JSON
 * under the names given. Unlike the image, video and voice messages, it overrides nothing, so it
 * has no download step.
 */
package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.Reply;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * 普通文本消息
 */
public class TcpDownChatText extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("render")
        public String render;

        @Expose
        @SerializedName("tips")
        public String tips;

        @Expose
        @SerializedName("atUsers")
        public ArrayList<AtUser> atUsers;

        @Expose
        @SerializedName("reply")
        public Reply reply;

        /**
         * Arbitrary JSON under "action" is kept as a map of string keys to untyped values.
         */
        @Expose
        @SerializedName("action")
        public HashMap<String, Object> action;

        /**
         * Declared as Object, so Gson fills it with whatever JSON shape arrives under "risk".
         */
        @Expose
        @SerializedName("risk")
        public Object risk;

        @Expose
        @SerializedName("originText")
        public String originText;
    }


}
