/*
 * Handles an incoming transfer message that carries an old and new vendor, group and waiter for a
 * customer session. doProcess queues messages with a non-empty id in UtilsIncomePacket.
 * onGlobalAction builds the customer session id from the current user's owner, app id and the new
 * venderId. It wraps the body text in a system message marked not to be saved, and passes both
 * vendor/group pairs, the waiter and that message to IChatModelManager.onTransfer when the service
 * is registered.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 转接消息
 */
public class TcpDownChatTransfer extends BaseMessage {
    @Override
    public void doProcess() {
        // Messages with a null or empty id are dropped here and never queued.
        if (!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    public static class Body extends BaseBody implements Serializable {
        @Expose
        @SerializedName("code")
        public int code;

        @Expose
        @SerializedName("waiter")
        public String waiter;

        @Expose
        @SerializedName("venderId")
        public String venderId;

        @Expose
        @SerializedName("groupId")
        public String groupId;

        @Expose
        @SerializedName("fromVenderId")
        public String fromVenderId;

        @Expose
        @SerializedName("fromGroupId")
        public String fromGroupId;

        @Expose
        @SerializedName("venderName")
        public String venderName;

        @Expose
        @SerializedName("msg")
        public String msg;

        @Expose
        @SerializedName("appId")
        public String appId;
    }

    /**
     * Builds a system message with state 7, msgType 10000 and saveDb false for the given session.
     * Sender and receiver come from from and to only when those are present; otherwise the pin and
     * app fields stay unset. The body supplies content, code and venderId.
     */
    public SystemMsgBean createEvaluateSys(String sessionId, Body body) {
        // 构建系统消息对象
        SystemMsgBean chatSysMessageBean = new SystemMsgBean();
        // 构造Param参数
        MsgParamBean msgParamBeans = new MsgParamBean();
        chatSysMessageBean.msgParam = msgParamBeans;

        msgParamBeans.msgId = this.id;
        msgParamBeans.sessionId = sessionId;
        msgParamBeans.state = 7;

        // 转接消息不需要存库
        msgParamBeans.saveDb = false;

        if (this.from != null) {
            msgParamBeans.sender = this.from.pin;
            msgParamBeans.senderApp = from.app;
        }
        if (this.to != null) {
            msgParamBeans.receiver = this.to.pin;
            msgParamBeans.receiverApp = to.app;
        }

        msgParamBeans.msgType = 10000;

        // 填充系统消息内容
        chatSysMessageBean.content = body.msg;
        chatSysMessageBean.code = body.code;
        chatSysMessageBean.venderId = body.venderId;

        return chatSysMessageBean;
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> concurrentHashMap) {
        if (this.body instanceof Body) {
            Body bb = (Body) this.body;

            // The session id uses the new venderId, not fromVenderId.
            String sessionId = CommonUtils.formatCustomerSessionId(MyInfo.owner(), MyInfo.appId(), bb.venderId);

            SystemMsgBean evaluateSys = createEvaluateSys(sessionId, bb);

            // With no IChatModelManager registered, the system message is built but nothing
            // receives it.
            IChatModelManager model = ServiceLoader.get(IChatModelManager.class);
            if (model != null) {
                model.onTransfer(sessionId, bb.fromVenderId, bb.fromGroupId, bb.venderId, bb.groupId, bb.waiter, evaluateSys);
            }
        }

    }

}
