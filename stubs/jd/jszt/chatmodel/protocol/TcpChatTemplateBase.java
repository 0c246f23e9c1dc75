package jd.jszt.chatmodel.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the jd.jszt IM SDK's custom template message (not served), as its row generator reads it: the
 * template (its native id) that draws it.
 */
public class TcpChatTemplateBase extends TcpChatMessageBase {
    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("template")
        public TcpDownTempleCard.Template template;
    }
}
