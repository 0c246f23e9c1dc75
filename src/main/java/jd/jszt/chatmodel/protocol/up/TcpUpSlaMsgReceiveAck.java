/*
 * Reports message delivery through "sla_msg_receive_ack" packets. Body pairs an endSeqId with a
 * list of AckMsg entries, each holding a seqId and an id. Every send outcome saves the packet
 * through ProtocolCacheDao. Timeout tracking is enabled. An ack and a failure reply both end in
 * the same cleanup: the cache entry and the timeout tracking for that id are removed, and no
 * result is reported to any listener.
 */
package jd.jszt.chatmodel.protocol.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jd.jszt.businessmodel.database.dao.ProtocolCacheDao;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;

/**
 *
 * 上行消息已达上报
 */
public class TcpUpSlaMsgReceiveAck extends BaseMessage {
    public TcpUpSlaMsgReceiveAck(String from, String to, String toApp, String toDomain, Body body) {
        // No sessionId is given to the base message; the sequence data lives in Body.
        super(from, to, toApp, toDomain, null, null, "sla_msg_receive_ack", 0L, null);
        this.body = body;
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
        // Both processors are keyed by the same type string that the constructor sets, so replies
        // to this packet reach them.
        TcpDownAck.register("sla_msg_receive_ack",new DelMsgAckProcessor());
        TcpDownFailure.register("sla_msg_receive_ack",new DelMsgFailureProcessor());
    }

    @Override
    public boolean supportTimeout() {
        // Returning true lets onTimeout run when no reply arrives; the processors call leave to
        // stop that tracking.
        return true;
    }

    /**
     * One acknowledged message, identified by its sequence id and its message id.
     */
    public static class AckMsg implements Serializable{
        @Expose
        @SerializedName("seqId")
        public String seqId;
        @Expose
        @SerializedName("id")
        public String id;

        public AckMsg(String seqId, String id) {
            this.seqId = seqId;
            this.id = id;
        }
    }

    /**
     * The list is serialized under the key "ackMsg", although the field is named ackMsgs.
     */
    public static class Body implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        @SerializedName("endSeqId")
        public String endSeqId;
        @Expose
        @SerializedName("ackMsg")
        public List<AckMsg> ackMsgs;

        public Body(String endSeqId, List<AckMsg> ackMsgs) {
            this.endSeqId = endSeqId;
            this.ackMsgs = ackMsgs;
        }
    }

    public static class DelMsgAckProcessor implements TcpDownAck.IAckProcessor {
        private DelMsgAckProcessor() {

        }

        @Override
        public void process(TcpDownAck ack) {
            if (ack.body instanceof TcpDownAck.Body && TextUtils.equals("sla_msg_receive_ack", ((TcpDownAck.Body) ack.body).type)) {
            	ProtocolCacheDao.deleteCache(ack.id);
                UtilsTimeoutPacket.getInstance().leave(ack.id);
            }
        }
    }


    public static class DelMsgFailureProcessor implements TcpDownFailure.IFailureProcessor {
        private DelMsgFailureProcessor() {

        }

        @Override
        public void process(TcpDownFailure failure) {
            // A failure is handled exactly like an ack: the packet is only cleaned up, with no
            // retry or callback.
            if (failure.body instanceof TcpDownFailure.Body && TextUtils.equals("sla_msg_receive_ack", ((TcpDownFailure.Body) failure.body).type)) {
            	ProtocolCacheDao.deleteCache(failure.id);
                UtilsTimeoutPacket.getInstance().leave(failure.id);
            }
        }
    }
}
