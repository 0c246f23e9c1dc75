/*
 * Deletes chat messages on the server and then locally through a "del_message" request. Each send
 * outcome saves the request to ProtocolCacheDao. A successful send stores the uuids of the
 * messages to delete in sPendingDelMsgIds, under the request id. A matching ack drops the cache
 * entry and timeout tracking, deletes those messages locally, and reports success to IChatUtils. A
 * failure reply, a failed send or a timeout reports false instead.
 */
package jd.jszt.chatmodel.protocol.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.jszt.businessmodel.database.dao.ProtocolCacheDao;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpUpDelMessage extends BaseMessage {
    /**
     * Shared by every instance and set only in handleData; each list is also kept per request id
     * in sPendingDelMsgIds, so a second send before the first ack does not replace it.
     */
    private static ArrayList<String> mDelMsgIds;

    /**
     * Maps a request id to the uuids sent in that request, so each ack or failure reply finds its
     * own list by ack.id or failure.id; the synchronized wrapper guards the map's individual
     * calls.
     */
    private static final Map<String, ArrayList<String>> sPendingDelMsgIds =
            Collections.synchronizedMap(new HashMap<String, ArrayList<String>>());

    public TcpUpDelMessage(String from, String to, String to_app, String to_domain, String sessionId, Body body) {
        // The sessionId parameter is not passed on; the session travels inside Body instead.
        super(from, to, to_app, to_domain, null, null, "del_message", 0L, null);
        this.body =  body;
    }

    @Override
    public void onSendSuccess() {
        // The cache entry saved here is removed only by the ack or failure processor, using the
        // same id.
        ProtocolCacheDao.saveProtocolCache(this);
        // The cast relies on the constructor having set a TcpUpDelMessage.Body.
        handleData(((Body) body).msgs);
    }

    @Override
    public void onSendFailed() {
        ProtocolCacheDao.saveProtocolCache(this);
        // No pending list is stored on this path, so only the false result is reported.
        onResult(id, false);
    }

    static {
        // Registration runs when the class is first initialized, so "del_message" replies reach
        // these processors only after that point.
        TcpDownAck.register("del_message", new DelMsgAckProcessor());
        TcpDownFailure.register("del_message", new DelMsgFailureProcessor());
    }

    /**
     * Describes one message to delete; all four fields are sent, but only uuid is kept for local
     * deletion.
     */
    public static class DeleteSingleMsgBody implements Serializable {
        @Expose
        @SerializedName("uuid")
        public String uuid;
        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("created")
        public long created;
        @Expose
        @SerializedName("mid")
        public long mid;

        public DeleteSingleMsgBody(String uuid, long created, String sid, long mid) {
            this.uuid = uuid;
            this.created = created;
            this.sid = sid;
            this.mid = mid;
        }
    }

    /**
     * Its msgs list feeds both the server request and, after a successful send, the local deletion
     * list.
     */
    public static class Body implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        @SerializedName("venderId")
        public String venderId;
        @Expose
        @SerializedName("sessionGroup")
        public long sessionGroup;
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
        @Expose
        @SerializedName("msgs")
        public List<DeleteSingleMsgBody> msgs;

        public Body(long sessionGroup, String sessionId, List<DeleteSingleMsgBody> msgs, String venderId) {
            this.sessionGroup = sessionGroup;
            this.sessionId = sessionId;
            this.msgs = msgs;
            this.venderId = venderId;
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    @Override
    public void onTimeout() {
        // The pending list for this id stays in the map here, so a late ack for the same id would
        // still find it.
        ProtocolCacheDao.saveProtocolCache(this);
        onResult(id,false);
    }

    private void handleData(List<DeleteSingleMsgBody> msgs) {
        // A null or empty list stores no ids for this request, so its ack deletes nothing locally.
        if(null!=msgs &&!msgs.isEmpty()){
            mDelMsgIds = new ArrayList<>();
            for (DeleteSingleMsgBody deleteSingleMsgBody:msgs){
                mDelMsgIds.add(deleteSingleMsgBody.uuid);
            }
            // Keyed by the id inherited from BaseMessage, which the server echoes back as ack.id.
            sPendingDelMsgIds.put(id, mDelMsgIds);
        }

    }

    public static class DelMsgAckProcessor implements TcpDownAck.IAckProcessor {
        private DelMsgAckProcessor() {

        }

        @Override
        public void process(TcpDownAck ack) {
            // The type check passes only ack bodies of the expected class whose type is
            // "del_message".
            if (ack.body instanceof TcpDownAck.Body && TextUtils.equals("del_message", ((TcpDownAck.Body) ack.body).type)) {
                ProtocolCacheDao.deleteCache(ack.id);
                UtilsTimeoutPacket.getInstance().leave(ack.id);
                //先处理本地的消息，再通知结果
                ChatMsgDao.deleteMsgById(sPendingDelMsgIds.remove(ack.id));
                mDelMsgIds = null;
                onResult(ack.id,true);

            }
        }
    }

    private static void onResult(String id, boolean isSuccess){
        // If no IChatUtils implementation is registered, the result is dropped without notice.
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (null != chatUtils){
            chatUtils.delRemoteMessageResult(id, isSuccess);
        }
    }

    public static class DelMsgFailureProcessor implements TcpDownFailure.IFailureProcessor {
        private DelMsgFailureProcessor() {

        }

        @Override
        public void process(TcpDownFailure failure) {
            if (failure.body instanceof TcpDownFailure.Body && TextUtils.equals("del_message", ((TcpDownFailure.Body) failure.body).type)) {
            	ProtocolCacheDao.deleteCache(failure.id);
                UtilsTimeoutPacket.getInstance().leave(failure.id);
                // Drops the stored uuids so the failed request leaves no pending list behind.
                sPendingDelMsgIds.remove(failure.id);
                onResult(failure.id,false);
            }
        }
    }
}
