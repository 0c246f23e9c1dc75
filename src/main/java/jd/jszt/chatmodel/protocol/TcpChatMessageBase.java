/*
 * Chat message type for the TCP channel, used for both sent and received messages. It adds local
 * session, read and send state to BaseMessage and hands inbound processing to UtilsIncomePacket
 * and ChatDownBusiness. Timeouts are handled by resending, queuing for later resend, or marking
 * the message failed. The nested ack and failure processors are registered for "chat_message" in
 * the static initializer; they stop timeout tracking, update the stored message and notify
 * IChatModelManager. The static baseMsgBean is one shared slot that the ack processor reads and
 * then clears.
 */
package jd.jszt.chatmodel.protocol;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.business.ChatDownBusiness;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.define.ChatParam;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.core.tcp.core.ExBroadcast;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.core.tcp.core.UtilsResendPacket;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

//消息协议
public class TcpChatMessageBase extends BaseMessage {
    private static final String TAG = "TcpChatMessageBase";
    /*******************消息附加属性 Begin********************/
    //会话ID
    public transient String sessionId;
    //会话类型 1=个聊 2=群聊 3=系统消息
    public transient int sessionType;
    //0=发送 1=接收(已读) 2=接收(未读)
    public int readState = 0;

    public long revokeTime;

    //0=待发 1=已发 2=待重发 3=发送失败 4=发送成功 5=发送无响应（默认） 6=未发送
    public int state = 6;

    public boolean decrypt = false;

    /**
     * Static, so every instance shares one value. ChatAckProcessor passes it to onChatAck and then
     * resets it to null, so only one pending bean is held at a time.
     */
    public static BaseMsgBean baseMsgBean;

    /*******************消息附加属性 End********************/


    public TcpChatMessageBase() {
        mChannel = 1;
    }

    /**
     * Fixes the type to chat_message and the timestamp to 0. A zero timestamp is what doProcess
     * treats as an upstream message.
     */
    public TcpChatMessageBase(String id, String aid, String from, String to, String ver, String len, String lang, Body body) {
        super(id, aid, from, to, ver, len, "chat_message", 0L, lang);
        this.body = body;
    }

    @Override
    public final void doProcess() {
        super.doProcess();
        if (CommonUtils.isValidMsg(this)) {
            if (0 == timestamp) {
                //说明此消息是上行消息
                IConfig config = ServiceLoader.get(IConfig.class);
                timestamp = config == null ?System.currentTimeMillis():config.getServerTime();
            }
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    /**
     * Shared body fields decoded by JSON key. Subclasses registered via
     * ProtocolManager.addTcpDownBodyClass extend this class.
     */
    public static class Body extends BaseMessage.BaseBody{
        @SerializedName("type")
        @Expose
        public String type;
        //过期时间
        @SerializedName("expire")
        @Expose
        public long expire;
        //渠道Id
        @SerializedName("channel")
        @Expose
        public int channel;

        //http接口扩展的chatInfo
        @SerializedName(value = "param", alternate = {"chatinfo"})
        @Expose
        public HashMap<String, Object> chatInfo;

        /**
         * Shares the JSON name "param" with chatInfo. Expose excludes it in both directions when
         * Gson honours Expose, so the value lands in chatInfo.
         */
        @SerializedName("param")
        @Expose(serialize = false, deserialize = false)
        public ChatParam param;

        @SerializedName("ddBizCode")
        @Expose
        public int ddBizCode;

        @SerializedName("requestData")
        @Expose
        public RequestData requestData;

        @SerializedName("change")
        @Expose
        public HashMap<String, Object> change;

        @SerializedName("riskCheck")
        @Expose
        public boolean riskCheck;

        @SerializedName("state")
        @Expose
        public int state;

        @SerializedName("polishInfo")
        @Expose
        public HashMap<String, Object> polishInfo;
    }

    //从收消息、下游回调、发消息回复确认
    @Override
    public void onAction(ConcurrentHashMap<String, Object> params) {
        super.onAction(params);
        ChatDownBusiness.chatAction(params, this);
    }

    @Override
    public void onTimeout() {
        boolean isNotify = true;
        if (resendTime >= 1) {
            ServiceManager.getInstance().restart();
        } else {
            if (NetworkUtils.isNetworkAvailable(ChatModelManager.getInstance().getContext())) {
                ServiceManager.getInstance().sendPacket(this);
                isNotify = false;
            } else {
                UtilsResendPacket.getInstance().add(this);
            }
        }
        LogProxy.d(TAG, "TimeoutHandle.onTimeoutEvent" +
                ".msgId=" + id +
                " # resendTime=" + resendTime +
                " # type=" + type +
                " # sendState=" + sendState +
                " # notify=" + isNotify);
        // Monitoring errors are swallowed so they cannot stop the failure handling below.
        try {
            MonitorUtils.putTrack("", "", "msg_time_out", "msgId=" + id + " # resendTime=" + resendTime + " # type=" + type + " # sendState=" + sendState);
        } catch (Exception e) {

        }

        // Failure handling removes the id from timeout tracking, sets sendState to 3, broadcasts
        // command 2049 with this message, and then updates local state through onSendFailed.
        if (isNotify) {
            UtilsTimeoutPacket.getInstance().leave(id);
            sendState = 3;
            //通知清掉消息
            ExBroadcast.notifyBroadcastServiceCommand(2049, this, null);
            //修改本地消息状态
            onSendFailed();
        }
    }


    /**
     * The body must be a Body or a subclass of it, or the cast throws ClassCastException. A null
     * body throws NullPointerException.
     */
    public final String getType() {
        return ((Body) body).type;
    }
    @Override
    public BaseMessage parse(String jsonString, BaseMessage baseMessage, Class clazz)
    {
        return ProtocolParseUtils.parse(jsonString, baseMessage, clazz);
    }
    @Override
    public boolean supportResend() {
        return true;
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    @Override
    public String toJson() {
        if (TextUtils.isEmpty(id)
                || body == null) {
            return null;
        }
        return JsonProxy.instance().toJson(this);
    }

    @Override
    public final void onPreActionStart() {
        super.onPreActionStart();
        mActionState = 1;
    }

    @Override
    public final void onPreActionComplete() {
        super.onPreActionComplete();
        mActionState = 2;
        //发送完成后，拉取本地缓存
        UtilsIncomePacket.getInstance().notifyStart();
    }

    @Override
    public void onSendFailed() {
        //修改本地消息状态
        ChatMsgDao.updateMsgState(id, 5);
        //sessionId为空时重新计算
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = CommonUtils.getSessionId(MyInfo.myPin(), this);
        }
        IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
        if (null != chatModelManager) {
            //通知前端
            chatModelManager.onRefreshMsgState(sessionId, id, 0L,
                    5, null, null, null);
        }
        //调最近会话的状态表示
        IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
        if (recentModel != null) {
            recentModel.onUpdateRecentState(sessionId, id, 5);
        }
    }

    @Override
    public void onTimeoutDisaster() {
        super.onTimeoutDisaster();
    }


    /**************
     *发送确认
     *************/
    public static class ChatAckProcessor implements TcpDownAck.IAckProcessor {

        /**
         * Private constructor; the only instance is created in the static initializer.
         */
        private ChatAckProcessor() {
        }

        @Override
        public void process(TcpDownAck msg) {
            if (msg.body != null && msg.body instanceof TcpDownAck.Body) {
                TcpDownAck.Body tcpDownAckBody = (TcpDownAck.Body) msg.body;
                if (TextUtils.equals(tcpDownAckBody.type, "chat_message")) {
                    UtilsTimeoutPacket.getInstance().leave(msg.id);
                    IChatModelManager chatModelManager = ServiceLoader.get(jd.jszt.chatmodel.service.IChatModelManager.class);
                    if (null != chatModelManager) {
                        if(baseMsgBean != null){
                            MsgParamBean msgParamBean = baseMsgBean.msgParam;
                            if(msgParamBean != null){
                                msgParamBean.mid = tcpDownAckBody.mid;
                                msgParamBean.state = 4;
                            }
                        }
                        if (baseMsgBean != null) {
                            LogProxy.e(TAG, "baseMsgBean:" + baseMsgBean);
                        }
                        chatModelManager.onChatAck(tcpDownAckBody.code, msg.id, tcpDownAckBody.mid,tcpDownAckBody.msg,tcpDownAckBody.state, baseMsgBean);
                        // The shared bean is cleared only when an IChatModelManager exists.
                        // Without one, the bean stays set for the next ack.
                        baseMsgBean = null;
                    }
                    ChatMsgDao.updateFailureBody(msg.id, "");

                    try {
                        // The delay is the ack timestamp minus the stored message timestamp. For
                        // example, 5000 − 3500 = 1500 ms is above 1000 and gets tracked. If the
                        // lookup throws, or returns null and the access throws, the exception is
                        // only logged.
                        long msgTime = ChatMsgDao.getMsgByMsgId(msg.id).timestamp;
                        LogProxy.d(TAG, "ack.timestamp:" + msg.timestamp + "  msgTime:" + msgTime + " # ack deley :" + (msg.timestamp - msgTime));

                        if (msg.timestamp - msgTime > 1000L) {
                            MonitorUtils.putTrack("", "", "msg_delay", "msgId=" + msg.id + " # ack deley :" + (msg.timestamp - msgTime) + " # ack.timestamp:" + msg.timestamp + " # msgTime:" + msgTime);
                        }

                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }
                }
            }
        }
    }

    /**************
     *发送失败确认
     *************/

    public static class ChatFailureProcessor implements TcpDownFailure.IFailureProcessor {

        private ChatFailureProcessor() {
        }

        @Override
        public void process(TcpDownFailure msg) {
            if (msg != null && msg.body != null && msg.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body tcpDownFailureBody = (TcpDownFailure.Body) msg.body;
                if (TextUtils.equals(tcpDownFailureBody.type, "chat_message")) {
                    UtilsTimeoutPacket.getInstance().leave(msg.id);
                    ChatMsgDao.updateMsgState(msg.id, 5);
                    String failureJsonString = JsonProxy.instance().toJson(msg.body);
                    ChatMsgDao.updateFailureBody(msg.id, failureJsonString);
                    IChatModelManager chatModelManager = ServiceLoader.get(jd.jszt.chatmodel.service.IChatModelManager.class);
                    if (null != chatModelManager) {
                        String sessionId = ChatMsgDao.getSessionIdByMsgId(msg.id);
                        if (baseMsgBean != null) {
                            LogProxy.e(TAG, "baseMsgBean:" + baseMsgBean);
                        }
                        chatModelManager.onRefreshMsgState(sessionId, msg.id, 0L, 5, failureJsonString, null, null);
                    }

                    try {
                        long msgTime = ChatMsgDao.getMsgByMsgId(msg.id).timestamp;
                        if (msg.timestamp - msgTime > 1000L) {
                            MonitorUtils.putTrack("", "", "msg_delay", "msgId=" + msg.id + " # failure deley :" + (msg.timestamp - msgTime));
                        }
                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }
                }
            }
        }
    }

    static {
        // Registration runs when this class is initialized, so chat_message acks and failures are
        // routed here only after the class has been loaded.
        TcpDownAck.register("chat_message", new TcpChatMessageBase.ChatAckProcessor());
        TcpDownFailure.register("chat_message", new TcpChatMessageBase.ChatFailureProcessor());
    }

}
