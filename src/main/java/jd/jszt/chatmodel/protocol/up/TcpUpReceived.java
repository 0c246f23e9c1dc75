/*
 * Sends "msg_receive_ack" receipts reporting that messages arrived, each carrying a list of Body
 * entries. Every send outcome, including timeout, saves the packet through ProtocolCacheDao. The
 * ack processor registered in the static block clears both the timeout entry and the cache entry
 * for the echoed id. No failure processor is registered for this type.
 */
package jd.jszt.chatmodel.protocol.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.jszt.businessmodel.database.dao.ProtocolCacheDao;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;

/**
 * Description 上行接收消息回执
 */

public class TcpUpReceived extends BaseMessage {
    private static final String TAG = "TcpUpReceived";

    public TcpUpReceived() {
        // Leaves every field at the BaseMessage defaults, so no type or body is set by this
        // constructor.
        super();
    }

    @Override
    public void onSendSuccess() {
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

    static {
        // The key must match the type string passed to super in the full constructor, or acks
        // would not reach this processor.
        TcpDownAck.register("msg_receive_ack",new ReceiveAckProcessor());
    }

    public static class ReceiveAckProcessor implements TcpDownAck.IAckProcessor {
        private ReceiveAckProcessor() {

        }

        @Override
        public void process(TcpDownAck ack) {
            /**
             * 接收消息回执ack
             */
            if (ack.body instanceof TcpDownAck.Body && TextUtils.equals("msg_receive_ack", ((TcpDownAck.Body) ack.body).type)) {
                // Leaving timeout tracking first means a timeout cannot fire for a packet that has
                // already been answered.
                UtilsTimeoutPacket.getInstance().leave(ack.id);
                ProtocolCacheDao.deleteCache(ack.id);
            }
        }
    }

    public TcpUpReceived(String from, String to, String to_app, String to_domain, String sessionId, ArrayList<Body> body) {
        // The per-message receipts go in body, and the sessionId goes to the base message.
        super(from, to, to_app, to_domain, null, null, "msg_receive_ack", 0L, sessionId);
        this.body = body;
    }

    public static class Body extends BaseMessage.BaseBody implements Serializable {
        /**
         * string 群组id
         */
        @Expose
        @SerializedName("gid")
        public String gid;
        /**
         * long 消息id
         */
        @Expose
        @SerializedName("mid")
        public long mid;
        /**
         * 消息发送IMPin
         * */
        @Expose
        @SerializedName("sender")
        public String sender;
        /**
         * 当前bizVerdor
         * */
        @Expose
        @SerializedName("app")
        public String app;
    }
}
