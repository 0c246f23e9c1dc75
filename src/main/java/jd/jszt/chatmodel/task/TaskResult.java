/*
 * Holds the outcome of a server-side task on a chat message, read and written through Gson using
 * the serialized names below, and Serializable so it can be stored. The top level carries the
 * response code, description, target message id and action, and the nested Data carries the
 * recognized and original text, tips, url, polish info and the message type.
 * TaskUtils.taskCompletion reads these fields to decide how to update and send the message.
 */
package jd.jszt.chatmodel.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任务的结果
 */

public class TaskResult implements Serializable {

    /**
     * code	响应码 0：成功
     * desc	描述
     * msgId	消息ID
     * action	任务类型
     * data	任务结果数据
     */
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("msgId")
    public String msgId;
    /**
     * Compared against Action.POLISH to choose between the polish branch and the generic branch in
     * TaskUtils.
     */
    @Expose
    @SerializedName("action")
    public String action;
    /**
     * May be null; on a success code with null data, TaskUtils sends the message without touching
     * its task state.
     */
    @Expose
    @SerializedName("data")
    public Data data;


    public static interface Action {
        String POLISH = "polish";
    }

    /**
     * msgType is expected to be "voice" or "text"; TaskUtils ignores other values on success.
     */
    public static class Data implements Serializable {
        /**
         * text	String	识别结果
         * tips	String	提示文案
         * url	String	地址
         * originText	String	原始识别结果
         * polishInfo	String	润色信息
         * msgType	String	识别类型 text voice
         */
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("tips")
        public String tips;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("originText")
        public String originText;
        @Expose
        @SerializedName("polishInfo")
        public String polishInfo;
        @Expose
        @SerializedName("msgType")
        public String msgType;

    }

    @Override
    public String toString() {
        return "TaskResult{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", msgId='" + msgId + '\'' +
                ", action='" + action + '\'' +
                ", data=" + data +
                '}';
    }

}
