package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.convert.packetconvertdb.ConvertPacketToDb;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's handling of a chat message from the quick channel (not served), written from its
 * caller TcpChatMessageBase.onAction and its neighbours (TcpDownPullResult, the packet-to-row generators, ChatMsgDao):
 * the message gets its session, a new one is stored as the row that ConvertPacketToDb makes of it, one already
 * stored (sent from here) takes its server id, and the stored message is put in the channel's map under its session,
 * which the quick channel hands on to its listener every 500 ms, the last message of each session merged.
 */
public final class ChatDownBusiness {
    private ChatDownBusiness() {
    }

    public static void chatAction(ConcurrentHashMap<String, Object> params, TcpChatMessageBase msg) {
        if (TextUtils.isEmpty(msg.sessionId)) {
            msg.sessionId = TextUtils.isEmpty(msg.gid) ? SubCommonUtils.getSessionId(MyInfo.myPin(), msg) : msg.gid;
        }
        if (ChatMsgDao.existMsg(msg.id)) {
            ChatMsgDao.updateMsgMid(msg.id, msg.mid);
            return;
        }
        if (msg.direction == 2) {
            // 2: received and not read yet
            msg.readState = 2;
        }
        DbChatMessage row = new ConvertPacketToDb().convertPacketToDb(msg);
        if (row != null && ChatMsgDao.saveChatMsg(row)) {
            params.put(msg.sessionId, msg);
        }
    }
}
