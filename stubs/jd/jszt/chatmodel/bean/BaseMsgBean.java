package jd.jszt.chatmodel.bean;

import java.util.HashMap;

import java.io.Serializable;

import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.task.TaskResult;
import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * Stand-in for the message bean of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: the members the app and its chat UI use (parameters, tips, failure, change, chat info, reply,
 * request data, and the send-time task checks and result).
 */
public class BaseMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tips;
    public String failureBody;
    public HashMap<String, Object> change;
    public HashMap<String, Object> chatInfo;

    public MsgParamBean msgParam;

    /** The packet the message came in, as its text. */
    public String packet;

    public RequestData requestData;
    public Reply reply;
    /** The quoted message, as its bean. */
    public BaseMsgBean replyBean;
    public int urlCheck;
    public int taskCheck;
    public int taskState;
    public TaskResult taskResult;

    /** A copy of the whole bean, through its JSON. */
    public BaseMsgBean deepCopy() {
        return JsonProxy.instance().fromJson(JsonProxy.instance().toJson(this), getClass());
    }
}
