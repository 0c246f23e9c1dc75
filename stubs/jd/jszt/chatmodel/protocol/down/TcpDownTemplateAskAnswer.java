package jd.jszt.chatmodel.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * Stand-in for the jd.jszt IM SDK's received question-and-answer card message (not served), as its row generator reads it: the
 * list of the card's data items.
 */
public class TcpDownTemplateAskAnswer extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("data")
        public ArrayList<Object> data;
    }
}
