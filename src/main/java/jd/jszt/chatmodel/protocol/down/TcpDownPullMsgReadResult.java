/*
 * Handles the answer to a read-state request for a list of message uuids. doProcess queues the
 * packet only when it carries an id. onGlobalAction finds the session through the first uuid. With
 * flag 0 it reports the ids to the chat manager; with flag 1 it stores their read state in the
 * database and refreshes the UI with state 2. Any other flag, an empty list or an unknown first
 * uuid does nothing.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownPullMsgReadResult extends BaseMessage {
    public class Body extends BaseBody {
        public Body(){}

        /**
         * 通过ids[0]来定位消息，因为ids中的uuid属于同一个会话
         */
        @Expose
        @SerializedName("ids")
        public ArrayList<String> ids;
        /**
         * 0 查询
         * 1 拉取
         */
        @Expose
        @SerializedName("flag")
        public int flag;
    }

    public TcpDownPullMsgReadResult() {
    }

    @Override
    public void doProcess() {
        // A packet with an empty id is dropped and never queued.
        if (!TextUtils.isEmpty(this.id))
            UtilsIncomePacket.getInstance().putMsg(this);
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> sessions) {
        Object bodyItem = body;
        if (bodyItem instanceof Body) {
            Body body = (Body) bodyItem;
            if (body.flag == 0) {
                // 查询
                if (body.ids != null && !body.ids.isEmpty()) {
                    // If the first uuid has no local row, the whole list is ignored, even when
                    // later ids are stored.
                    DbChatMessage message = ChatMsgDao.getMsgByMsgId(body.ids.get(0));
                    if (message != null) {
                        String sessionId = message.sessionId;
                        IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
                        if (chatModelManager != null) {
                            // Flag 0 only reports the ids; nothing is written to the database.
                            chatModelManager.onPullReadStateResult(sessionId, body.ids);
                        }
                    }
                }
            } else if (1 == body.flag) {
                // 拉取
                if (body.ids != null && !body.ids.isEmpty()) {
                    DbChatMessage message = ChatMsgDao.getMsgByMsgId(body.ids.get(0));
                    if (message != null) {
                        String sessionId = message.sessionId;
                        IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
                        if (chatModelManager != null) {
                            // 写入本地db
                            ChatMsgDao.updateMsgReadState(sessionId, body.ids);
                            chatModelManager.onRefreshMsgReadState(sessionId, body.ids, 2);
                        }
                    }
                }
            }
        }
    }
}
