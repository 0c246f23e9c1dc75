package jd.jszt.chatmodel.define;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's chat param of a message body (not served): the answer it carries. */
public class ChatParam implements Serializable {
    @Expose
    @SerializedName("answer")
    public String answer;
}
