/*
 * Sends read receipts of type "msg_read_ack", each carrying a list of Body entries, one per
 * message. Every send outcome saves the packet through ProtocolCacheDao. The registered ack
 * processor matches replies by id. It removes the packet from timeout tracking and from that
 * cache. No failure processor is registered for this type.
 */
package jd.jszt.chatmodel.protocol.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.dao.ProtocolCacheDao;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;

/**
 * Func: tcp上行的 消息已读回执 通知
 */
public class TcpUpRead extends BaseMessage {

    public TcpUpRead(String from, String to, String to_app, String to_domain, String sessionId, ArrayList<Body> body) {
        // Unlike the delete request, the sessionId is passed on to the base message here.
        super(from, to, to_app, to_domain, null, null, "msg_read_ack", 0L, sessionId);
        this.body = body;
    }
    static {
        // Registered when the class is initialized, so acks are routed only after that.
        TcpDownAck.register("msg_read_ack",new ReceiveAckProcessor());
    }

    public static class ReceiveAckProcessor implements TcpDownAck.IAckProcessor {
        private ReceiveAckProcessor() {
        }

        @Override
        public void process(TcpDownAck ack) {
            /**
             * 接收消息已读回执ack
             */
            if (ack.body instanceof TcpDownAck.Body && TextUtils.equals("msg_read_ack", ((TcpDownAck.Body) ack.body).type)) {
                // Both calls use ack.id, the request id the server echoes back, so the matching
                // cached packet is cleared.
                UtilsTimeoutPacket.getInstance().leave(ack.id);
                ProtocolCacheDao.deleteCache(ack.id);
            }
        }
    }

    @Override
    public void onSendSuccess() {
        // The saved copy stays until an ack with the same id deletes it.
        ProtocolCacheDao.saveProtocolCache(this);
    }

    @Override
    public void onSendFailed() {
        ProtocolCacheDao.saveProtocolCache(this);
    }

    @Override
    public void onTimeout() {
        ProtocolCacheDao.saveProtocolCache(this);
    }

    public static class Body extends BaseMessage.BaseBody {
        /** string  会话id */
        @Expose
        @SerializedName("sessionId")
        public String sesssionId;
        /** string  消息uuid id */
        @Expose
        @SerializedName("id")
        public String msgId;
        /** string 群组id */
        @Expose
        @SerializedName("gid")
        public String gid;
        /** string app */
        @Expose
        @SerializedName("app")
        public String app;
        /** long 消息id */
        @Expose
        @SerializedName("mid")
        public long mid;
        /** string 消息发送者 */
        @Expose
        @SerializedName("sender")
        public String sender;
    }
}
