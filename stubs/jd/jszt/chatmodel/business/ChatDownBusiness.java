package jd.jszt.chatmodel.business;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's handling of a chat message from the quick channel (not served), written from its
 * caller TcpChatMessageBase.onAction and its neighbours (TcpDownPullResult, the packet-to-row generators, ChatMsgDao):
 * the message gets its session, a new one is stored as a row of the chat table, one already stored (sent from here)
 * takes its server id, and the stored message is put in the channel's map under its session, which the quick
 * channel hands on to its listener every 500 ms, the last message of each session merged.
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
        DbChatMessage row = new DbChatMessage();
        row.msgId = msg.id;
        row.mid = msg.mid;
        row.gid = msg.gid;
        row.sessionId = msg.sessionId;
        if (msg.from != null) {
            row.sender = msg.from.pin;
            row.senderApp = msg.from.app;
        }
        if (msg.to != null) {
            row.receiver = msg.to.pin;
            row.receiverApp = msg.to.app;
        }
        row.timestamp = msg.timestamp;
        row.state = msg.state;
        // 2: received and not read yet
        row.readState = msg.direction == 2 ? 2 : msg.readState;
        int index = TextUtils.equals(MyInfo.owner(), row.sender) && TextUtils.equals(MyInfo.appId(), row.senderApp) ? 1 : 2;
        row.msgType = ChatBaseDefine.maskType(typeOf(msg.getType()), index);
        row.msg = JsonProxy.instance().toJson(msg.body);
        row.packet = msg.originPacket;
        if (ChatMsgDao.saveChatMsg(row)) {
            params.put(msg.sessionId, msg);
        }
    }

    /** The stored type of a body type, as the row generators and TcpDownPullResult number them. */
    private static int typeOf(String type) {
        switch (String.valueOf(type)) {
            case "text": return 1;
            case "image": return 2;
            case "voice": return 3;
            case "file": return 4;
            case "video": return 5;
            case "location": return 6;
            case "emoji": return 7;
            case "template2": return 1012;
            default: return 10000;
        }
    }
}
