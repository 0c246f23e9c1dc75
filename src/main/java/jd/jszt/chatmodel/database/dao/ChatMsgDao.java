/*
 * Static facade over ChatMsgDaoImpl for the chat message table: each method forwards to one or a
 * few ChatMsgDaoImpl calls, often with fixed numeric arguments. Every method except existMsg turns
 * an exception into a fallback result. Most lookups give null, counts and mids give 0, boolean
 * checks give false, and updates simply stop, so callers must read these values as possibly
 * meaning failure as well as empty. Most failures are logged; saveChatMsg, firstLoadLocalMsg and
 * loadMoreLocalMsg also record a MonitorUtils track. A few methods chain calls, reading a value
 * first (max mid, max timestamp, stored body) and then using it in a second query or update.
 */
package jd.jszt.chatmodel.database.dao;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

import org.json.JSONObject;

/**
 * @Description 消息表相关数据库操作
 */
public class ChatMsgDao {
    private static final String TAG = "ChatMsgDao";

    /**
     * Failures come back as null, not an empty list, so callers must check for null before
     * iterating.
     */
    public static List<DbChatMessage> getAllSendingMsg() {
        try {
            return ChatMsgDaoImpl.getAllSendingMsg();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 both when nothing is unread and when the count query throws.
     */
    public static int getAllUnreadCount() {
        try {
            return ChatMsgDaoImpl.getAllUnreadCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void updateMsgMid(String msgId, long mid) {
        try {
            ChatMsgDaoImpl.updateMsgMid(msgId, mid);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateMsgMid err->", e);
        }
    }

    /**
     * Forwards the state with a fixed third argument of 0.
     */
    public static void updateMsgState(String msgId, int msgState) {
        try {
            ChatMsgDaoImpl.updateMsgState(msgId, msgState, 0);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateMsgState err->", e);
        }
    }

    /**
     * Stores the given string unchanged as the message's content; DbUtils writes a whole
     * serialized BaseMsgBean through here.
     */
    public static void updateMsgContent(String msgId, String content) {
        try {
            ChatMsgDaoImpl.updateMsgContent(msgId, content);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateMsgContent err->", e);
        }
    }

    /**
     * Returns true only when ChatMsgDaoImpl.saveChatMsg returns something other than -1L; a -1L
     * result or any exception yields false.
     */
    public static boolean saveChatMsg(final DbChatMessage msg) {
        try {
            if (-1L != ChatMsgDaoImpl.saveChatMsg(msg)) {
                return true;
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "saveChatMsg err->", e);
            // On failure a monitor track keyed by the message's msgId records its string form, and
            // any error while tracking is swallowed, so the method still just returns false.
            try {
                // 添加一个全局监控量
                String value = JsonProxy.instance().toJson(msg.msgId);
                MonitorUtils.putTrack(msg.msgId, String.valueOf(msg), "db", "saveChatMsg msgId:" + value);
            } catch (Exception ex) {
                // Do nothing
            }

        }
        return false;
    }

    /**
     * Reads the latest local messages of a session with the fixed arguments 1, 0 and 20, the same
     * ones loadMoreLocalMsg passes; on failure it logs, tracks the session id and returns null.
     */
    public static List<DbChatMessage> firstLoadLocalMsg(String sessionId) {
        try {
            return ChatMsgDaoImpl.getLastLimitMessages(sessionId, 1, 0, 20);
        } catch (Exception e) {
            LogProxy.d(TAG, "firstLoadLocalMsg err->", e);
            try {
                // 添加一个全局监控量
                MonitorUtils.putTrack("sessionId", String.valueOf(System.currentTimeMillis()), "db", "firstLoadLocalMsg sessionId:" + sessionId);
            } catch (Exception ex) {
                // Do nothing
            }

        }
        return null;
    }

    public static List<DbChatMessage> loadMoreLocalMsg(String sessionId, final long mid, final long timestamp) {
        try {
            // With a mid of 0 the page is located by timestamp alone through the NoneMid query;
            // any other mid is passed along with the timestamp.
            if (0L == mid) {
                return ChatMsgDaoImpl.getMoreLastLimitMessagesNoneMid(sessionId, timestamp, 1, 0, 20);
            } else {
                return ChatMsgDaoImpl.getMoreLastLimitMessages(sessionId, mid, timestamp, 1, 0, 20);
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "loadMoreLocalMsg err->", e);
            try {
                // 添加一个全局监控量
                MonitorUtils.putTrack(String.valueOf(mid), String.valueOf(timestamp), "db", "loadMoreLocalMsg sessionId:" + sessionId);
            } catch (Exception ex) {
                // Do nothing
            }

        }
        return null;
    }


    /**
     * Passes 1 to ChatMsgDaoImpl.deleteAllMsg, as the per-session overload also does.
     */
    public static void deleteAllMsg() {
        try {
            ChatMsgDaoImpl.deleteAllMsg(1);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteAllMsg err->", e);
        }
    }

    public static void deleteAllMsg(String sessionId) {
        try {
            ChatMsgDaoImpl.deleteAllMsg(sessionId, 1);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteAllMsg err->", e);
        }
    }

    public static ArrayList<BaseMsgBean> deleteMsg(ArrayList<BaseMsgBean> deleteMsg) {
        try {
            // Returns whatever ChatMsgDaoImpl.deleteMsg returns for the list, or null when it
            // throws.
            return ChatMsgDaoImpl.deleteMsg(deleteMsg);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteMsg err->", e);
        }
        return null;
    }

    public static String deleteMsg(String msgId) {
        try {
            return ChatMsgDaoImpl.deleteMsg(msgId);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteMsg err->", e);
        }
        return null;
    }

    /**
     * Takes mids as Integer values, while the single-mid overload takes a long.
     */
    public static void deleteMsgByMid(ArrayList<Integer> mids) {
        try {
            ChatMsgDaoImpl.deleteMsgByMid(mids);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteMsg err->", e);
        }
    }

    public static void deleteMsgByMid(long mid) {
        try {
            ChatMsgDaoImpl.deleteMsgByMid(mid);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteMsgByMid err->", e);
        }
    }

    public static void deleteMsgById(ArrayList<String> msgIds) {
        try {
            ChatMsgDaoImpl.deleteMsgById(msgIds);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteMsgById err->", e);
        }
    }

    public static void updateTaskResult(String msgId, int result, String errorMsg) {
        try {
            ChatMsgDaoImpl.updateTaskResult(msgId, result, errorMsg);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateTaskResult err->", e);
        }
    }

    public static boolean hasMoreMsgs(String sessionId, DbChatMessage msg) {
        int nMessages = 0;
        try {
            // A message whose mid is 0 is matched by its local id and timestamp instead. The
            // result is true only for a positive count, so a failed query reports no more
            // messages; this includes a null msg, whose field access throws inside the try.
            if (0L == msg.mid) {
                nMessages = ChatMsgDaoImpl.hasMoreMsgWhenNoneMid(sessionId, msg.id, msg.timestamp, 0);
            } else {
                nMessages = ChatMsgDaoImpl.hasMoreMsg(sessionId, msg.mid, msg.timestamp, 0);
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "hasMoreMsgs err->", e);
        }
        return nMessages > 0;
    }

    /**
     * 获取未读消息最小mid
     */
    public static long getMinUnReadMid(String sessionId) {
        // Returns 0 when the query throws; the fixed argument 6 is the same one the other unread
        // queries in this class pass.
        try {
            return ChatMsgDaoImpl.getMinUnReadMid(sessionId, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "getMinUnReadMid err->", e);
            return 0;
        }
    }

    /**
     * 获取未读@我的消息最小mid
     */
    public static long getMinUnreadAtmeMid(String sessionId) {
        try {
            return ChatMsgDaoImpl.getMinUnreadAtmeMid(sessionId, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "getMinUnreadAtmeMid err->", e);
            return 0;
        }
    }

    /**
     * 获取未读消息数目
     */
    public static int getUnReadCount(String sessionId) {
        try {
            return ChatMsgDaoImpl.getUnReadCount(sessionId, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "getUnReadCount err->", e);
            return 0;
        }
    }

    public static ArrayMap<String, Integer> getUnReadCount(Collection<String> sessionIds) {
        // Unlike the single-session overload, a failure returns null rather than 0 and is logged
        // at error level.
        try {
            return ChatMsgDaoImpl.getUnReadCount(sessionIds, 6);
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadCount: ", e);
            return null;
        }
    }

    /**
     * 获取未读@我的消息数目
     */
    public static int getUnReadAtMeCount(String sessionId) {
        try {
            return ChatMsgDaoImpl.getUnReadAtMeCount(sessionId, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "getUnReadAtMeCount err->", e);
            return 0;
        }
    }


    /**
     * 更新Session下所有消息已读
     */
    public static void updateAllChatRead(String sessionId) {
        try {
            // Passes 7, while updateAllMessageRead and both updateChatReadByMid overloads pass 7
            // together with 6.
            ChatMsgDaoImpl.updateAllRead(sessionId, 7);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateAllChatRead err->", e);
        }
    }

    public static void updateAllMessageRead() {
        try {
            // Applies 7 and 6 with no session filter, and swallows failures without logging.
            ChatMsgDaoImpl.updateAllMessageRead(7, 6);
        } catch (Exception e) {

        }
    }

    /**
     * 按mid更新消息已读状态
     *
     * @param mid 消息mid
     */
    public static void updateChatReadByMid(String sessionId, long mid) {
        try {
            ChatMsgDaoImpl.updateMsgReadByMid(sessionId, mid, 7, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateChatReadByMid err->", e);
        }
    }

    public static void updateChatReadByMid(ArrayMap<String, Long> readMids) {
        try {
            // Applies one read update for the whole map of session id to mid, with the same 7 and
            // 6 arguments as the single-session overload.
            ChatMsgDaoImpl.updateMsgReadByMid(readMids, 7, 6);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateChatReadByMid err->", e);
        }
    }

    public static void updateMsgReadState(String sessionId, String msgId) {
        try {
            // All three updateMsgReadState overloads pass 2, selecting rows by one msgId, one mid
            // or a list of msgIds; the mid overload puts 2 before the mid.
            ChatMsgDaoImpl.updateMsgReadState(sessionId, msgId, 2);
        } catch (Exception e) {
            LogProxy.d(TAG, " updateMsgReadState  err->", e);
        }
    }

    public static void updateMsgReadState(String sessionId, long mid) {
        try {
            ChatMsgDaoImpl.updateMsgReadState(sessionId, 2, mid);
        } catch (Exception e) {
            LogProxy.d(TAG, " updateMsgReadState  err->", e);
        }
    }

    public static void updateMsgReadState(String sessionId, ArrayList<String> msgIds) {
        try {
            ChatMsgDaoImpl.updateMsgReadState(sessionId, msgIds, 2);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: err->", e);
        }
    }

    /**
     * 更新消息的chatInfo
     *
     * @param msgId 消息id
     */
    public static void updateChatInfo(String msgId, String body) {
        // The message id and the full body are written to the log at error level before every
        // update attempt.
        LogProxy.e("测试消息加载 ", "updateChatInfo  msgId： " + msgId + " chatInfo： " + body);
        try {
            ChatMsgDaoImpl.updateChatInfo(msgId, body);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateChatInfo err->", e);
        }
    }

    /**
     * 根据messageId获取消息内容
     *
     * @param messageId SQLITE DB对应messageId
     * @return DBChatMessage
     */
    public static DbChatMessage getMsgByMsgId(String messageId) {
        try {
            return ChatMsgDaoImpl.getMsgByMsgId(messageId);
        } catch (Exception e) {
            LogProxy.d(TAG, "getMsgByMsgId err->", e);
        }
        return null;
    }

    public static ArrayList<DbChatMessage> getMsgByMsgIds(ArrayList<String> msgIds) {
        // Null or empty input returns null rather than an empty list. Each id is fetched on its
        // own, so a failing lookup is logged and skipped while the rest still load; results keep
        // input order and leave out ids that have no row.
        if (msgIds == null || msgIds.isEmpty()) {
            return null;
        }
        ArrayList<DbChatMessage> quoteMsgs = new ArrayList<>();
        for (String msgId : msgIds) {
            try {
                DbChatMessage quoteMsg = ChatMsgDaoImpl.getMsgByMsgId(msgId);
                if (quoteMsg != null) {
                    quoteMsgs.add(quoteMsg);
                }
            } catch (Exception e) {
                LogProxy.d(TAG, "getMsgByMsgId err->", e);
            }
        }
        return quoteMsgs;
    }

    /**
     * 根据mid获取消息内容
     */
    public static DbChatMessage getMsgByMid(long mid) {
        try {
            return ChatMsgDaoImpl.getMsgByMid(mid);
        } catch (Exception e) {
            LogProxy.d(TAG, "getMsgByMid err->", e);
        }
        return null;
    }

    /**
     * 是否有对应消息
     */
    public static boolean existMsg(String msgId) {
        // There is no try block here, so any exception from ChatMsgDaoImpl.existMsg reaches the
        // caller, unlike the other methods in this class.
        return ChatMsgDaoImpl.existMsg(msgId);
    }

    /**
     * 获取mid对应消息的前一条消息
     *
     * @param mid 消息mid
     */
    public static DbChatMessage getPreMsg(String sessionId, long mid) {
        try {
            // Returns null without logging when the query throws, as getNextMsg, getAllImageMsg
            // and getMsgReply also do.
            return ChatMsgDaoImpl.getPreMsg(sessionId, mid);
        } catch (Exception e) {
            return null;
        }
    }

    public static DbChatMessage getNextMsg(String sessionId, long mid) {
        try {
            return ChatMsgDaoImpl.getNextMsg(sessionId, mid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取某个sessionId下的所有图片消息
     */
    public static ArrayList<DbChatMessage> getAllImageMsg(String sessionId) {
        try {
            return ChatMsgDaoImpl.getAllImageMsgs(sessionId);
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<DbChatMessage> getMsgReply(String sessionId, long timestamp) {
        try {
            return ChatMsgDaoImpl.getMsgReply(sessionId, timestamp);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取回复消息，并附上msgId对应的消息
     */
    public static ArrayList<DbChatMessage> getAllReplyMsg(String sessionId, String msgId, long timeStamp) {
        ArrayList<DbChatMessage> replyMsg = null;
        try {
            // The message for msgId is appended after the replies, only when the reply query
            // returned a list. If the second lookup throws, the replies read so far come back
            // without it; if the reply query throws, null is returned, and neither case is logged.
            replyMsg = ChatMsgDaoImpl.getAllReplyMsg(sessionId, timeStamp);
            if (replyMsg != null) {
                replyMsg.add(ChatMsgDaoImpl.getMsgByMsgId(msgId));
            }
        } catch (Exception e) {

        }
        return replyMsg;

    }

    public static void updateMsgReply(String sessionId, String replyId, String lastMsgId, int replyCount) {
        try {
            // Failures are swallowed without logging.
            ChatMsgDaoImpl.updateMsgReply(sessionId, replyId, lastMsgId, replyCount);
        } catch (Exception e) {

        }
    }

    public static void updateMsgTime(String msgId, long time) {
        try {
            ChatMsgDaoImpl.updateMsgTime(msgId, time);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateMsgTime err->", e);
        }
    }

    /**
     * 根据消息Id获取seessionId
     */
    public static String getSessionIdByMsgId(String msgId) {
        try {
            return ChatMsgDaoImpl.getSessionIdByMsgId(msgId);
        } catch (Exception e) {
            LogProxy.d(TAG, "getSessionIdByMsgId err->", e);
        }
        return null;
    }

    /**
     * 获取sessionId下mid最大的消息
     */
    public static DbChatMessage getMaxMsg(String sessionId) {
        try {
            // Two steps: the highest mid in the session is read first, and a message is fetched
            // only when that mid is positive, so a max mid of 0 or less gives null without a
            // second query.
            long maxMid = ChatMsgDaoImpl.getMaxMid(sessionId);
            if (maxMid > 0) {
                return ChatMsgDaoImpl.getMaxMidMsg(sessionId, maxMid);
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "getMaxMsg err->", e);
        }
        return null;
    }

    /**
     * 获取sessionId下最新的接收消息
     */
    public static DbChatMessage getMaxReceiveMsg(String sessionId, String fromId, String by) {
        try {
            // Same two-step lookup as getMaxMsg, but the max mid is filtered by fromId and by;
            // errors are swallowed and yield null.
            long maxReceiveMid = ChatMsgDaoImpl.getMaxReceiveMid(sessionId, fromId, by);
            if (maxReceiveMid > 0) {
                return ChatMsgDaoImpl.getMaxMidMsg(sessionId, maxReceiveMid);
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 获取某一个未读消息之后的未读@消息
     */
    public static ArrayList<DbChatMessage> getAllUnReadMsgByAt(String sessionId, long mid, long timestamp) {
        try {
            return ChatMsgDaoImpl.getAllUnReadMsgByAt(sessionId, mid, timestamp);
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMsg err->", e);
        }
        return null;
    }

    /**
     * @param revokeTime 撤回时间
     */
    public static void updateMsgRevoke(String msgId, long revokeTime, String tips) {
        try {
            // The stored row is read through getMsgByMsgId, so a missing row or a failed lookup
            // leaves nothing to update.
            DbChatMessage dbMsg = getMsgByMsgId(msgId);
            if (dbMsg != null) {
                // 文本消息单独特殊处理一下
                if (CommonUtils.isTextMsg(dbMsg.msgType)) {
                    TextMsgBean textMsg = JsonProxy.instance().fromJson(dbMsg.msg, TextMsgBean.class);
                    textMsg.revokeTime = revokeTime;
                    textMsg.tips = tips;
                    // Both branches pass the same fixed arguments 2, 10 and 0 along with the
                    // rewritten body.
                    ChatMsgDaoImpl.updateMsgRevoke(msgId, 2, 10, JsonProxy.instance().toJson(textMsg), 0);
                } else {
                    JSONObject json = new JSONObject(dbMsg.msg);
                    json.put("tips", tips);
                    ChatMsgDaoImpl.updateMsgRevoke(msgId, 2, 10, json.toString(), 0);
                }
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "updateMsgRevoke err->", e);
        }
    }

    /**
     * 取出本session的草稿消息
     */
    public static DbChatMessage getDraftMsg(String sessionId) {
        try {
            // The draft lookup and deleteDraftMsg both pass 1 as the second argument.
            return ChatMsgDaoImpl.getDraftMsg(sessionId, 1);
        } catch (Exception e) {
            LogProxy.d(TAG, "getDraftMsg err->", e);
        }
        return null;
    }

    /**
     * 删除本sessionID的草稿
     */
    public static void deleteDraftMsg(String sessionId) {
        try {
            ChatMsgDaoImpl.deleteDraftMsg(sessionId, 1);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteDraftMsg err->", e);
        }
    }

    /**
     * 获取本Session最后一条消息
     */
    public static DbChatMessage getLastMsg(String sessionId) {
        try {
            // The latest timestamp is read first, with the arguments 0 and 1, and then the message
            // at that timestamp is fetched; if either call throws, null is returned.
            long timestamp = ChatMsgDaoImpl.getMaxTimestamp(sessionId, 0, 1);
            return ChatMsgDaoImpl.getLastMsg(sessionId, timestamp);
        } catch (Exception e) {
            LogProxy.d(TAG, "getLastMsg err->", e);
        }
        return null;
    }

    public static void updateMsgTransferState(String msgId, int transfer) {
        try {
            ChatMsgDaoImpl.updateMsgTransferState(msgId, transfer);
        } catch (Exception e) {
            LogProxy.d(TAG, " updateEvaluateExpire  err->", e);
        }

    }

    /**
     * 更新会话评价为过期
     */
    public static void updateEvaluateExpire(String sessionId) {
        try {
            // The expired state is built with ChatBaseDefine.maskType(1009, 2) rather than passed
            // as a plain constant.
            ChatMsgDaoImpl.updateEvaluateExpire(sessionId, ChatBaseDefine.maskType(1009, 2));
        } catch (Exception e) {
            LogProxy.d(TAG, " updateMsgReadState  err->", e);
        }
    }

    public static void updateFailureBody(String msgId, String msg) {
        try {
            ChatMsgDaoImpl.updateFailureBody(msgId, msg);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateFailureBody err->", e);
        }
    }

    /**
     * 将所有发送中的消息更新为失败
     */
    public static void updateAllSendingTaskMsg2Failed(int state, long time) {
        try {
            // Any failure is discarded silently, so callers get no sign that rows were left
            // unchanged.
            ChatMsgDaoImpl.updateAllSendingTaskMsg2Failed(state, time);
        } catch (Exception e) {

        }
    }


    /**
     * 更新消息的packet
     */
    public static void updatePacket(String msgId, String packet) {
        try {
            ChatMsgDaoImpl.updatePacket(msgId, packet);
        } catch (Exception e) {
            LogProxy.d(TAG, "updatePacket err->", e);
        }
    }

    public static void updateImageBodyMsg(String msgId, String imageBodyMsg) {
        // Logs the message id and the image body at error level before the update.
        LogProxy.e("测试消息加载 ", "updateImageBodyMsg  msgId： " + msgId + " imageBodyMsg： " + imageBodyMsg);
        try {
            ChatMsgDaoImpl.updateImageBodyMsg(msgId, imageBodyMsg);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateImageBodyMsg err->", e);
        }
    }

}
