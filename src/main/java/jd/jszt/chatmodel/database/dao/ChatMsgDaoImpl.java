/*
 * Static read and write helpers for the chatMessage table in the database returned by
 * ConversationDatabaseHelper.getDatabase(). Row queries select the SQL_ALL_COLUMN list and turn
 * each cursor row into a DbChatMessage through createMsgFromCursor, while aggregate queries read
 * one value from their single result row. The public methods catch exceptions, log most of them
 * through LogProxy, and return null, 0, -1 or a partial result instead of throwing, so callers
 * must check what they get back. The batch methods open one transaction on the shared handle and
 * call the single-row methods inside it. Integer filters are written into the SQL text with
 * String.format, and string values are bound as ? arguments.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * Holds no instance state. Every member is static, and all of them share the one database handle
 * from ConversationDatabaseHelper, so calls from the batch methods run inside whatever transaction
 * that handle has open.
 */
public class ChatMsgDaoImpl {

    /**
     * Tag passed to LogProxy.e by the catch blocks below.
     */
    private static final String TAG = "ChatMsgDaoImpl";
    // column order matches the indexes read in createMsgFromCursor
    private static String SQL_ALL_COLUMN = "id, msgId, msgType, mid, sessionId, msg, timestamp, sentTimestamp, gid, sender, senderApp, receiver, receiverApp, ext, expire, readTime, tState, state, readState, search, type, venderId, entry, groupId, param, chatinfo, keyWordPrompt, urlPromptMap, contentTranslate, actionCode, flag, failureBody, packet, root, replyBean, replyMid, urlCheck, taskCheck, taskState, taskResult";

    /**
     * Reads the current row by column position, so it is correct only for cursors from queries
     * that select exactly SQL_ALL_COLUMN in that order. Any other column list would put values
     * into the wrong fields. It does not move the cursor, so the caller must already have placed
     * it on a row with moveToNext. The reserve1, reserve2 and reserve3 columns that saveChatMsg
     * writes are not in the list, so they are not read back here.
     */
    private static DbChatMessage createMsgFromCursor(Cursor cursor) {
        DbChatMessage msg = new DbChatMessage();
        msg.id = cursor.getLong(0);
        msg.msgId = cursor.getString(1);
        msg.msgType = cursor.getInt(2);
        msg.mid = cursor.getLong(3);
        msg.sessionId = cursor.getString(4);
        msg.msg = cursor.getString(5);
        msg.timestamp = cursor.getLong(6);
        msg.sentTimestamp = cursor.getLong(7);
        msg.gid = cursor.getString(8);
        msg.sender = cursor.getString(9);
        msg.senderApp = cursor.getString(10);
        msg.receiver = cursor.getString(11);
        msg.receiverApp = cursor.getString(12);
        msg.ext = cursor.getString(13);
        msg.expire = cursor.getInt(14);
        msg.readTime = cursor.getLong(15);
        msg.tState = cursor.getInt(16);
        msg.state = cursor.getInt(17);
        msg.readState = cursor.getInt(18);
        msg.search = cursor.getString(19);
        msg.type = cursor.getInt(20);
        msg.venderId = cursor.getString(21);
        msg.entry = cursor.getString(22);
        msg.groupId = cursor.getString(23);
        msg.param = cursor.getString(24);
        msg.chatInfo = cursor.getString(25);
        msg.keyWordPrompt = cursor.getString(26);
        msg.urlPromptMap = cursor.getString(27);
        msg.contentTranslate = cursor.getString(28);
        msg.actionCode = cursor.getString(29);
        msg.flag = cursor.getInt(30);
        msg.failureBody = cursor.getString(31);
        msg.packet = cursor.getString(32);
        msg.root = cursor.getLong(33);
        msg.replyBean = cursor.getString(34);
        msg.replyMid = cursor.getLong(35);
        msg.urlCheck = cursor.getInt(36);
        msg.taskCheck = cursor.getInt(37);
        msg.taskState = cursor.getInt(38);
        msg.taskResult = cursor.getString(39);
        return msg;
    }

    /**
     * Deletes rows from every session whose state differs from removeState, so only rows in that
     * one state survive. For example, removeState 4 leaves only the rows whose state is 4.
     */
    public static void deleteAllMsg(int removeState) {
        String sql = String.format("DELETE FROM chatMessage WHERE state <> %d",
                removeState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAllMsg: ", e);
        }
    }

    /**
     * Works the opposite way to deleteAllMsg: it removes only the rows of one session whose state
     * equals removeState. The session id is bound as an argument, and the state is formatted into
     * the text.
     */
    public static void deleteDraftMsg(String sessionId, int removeState) {
        String sql = String.format("DELETE FROM chatMessage WHERE sessionId = ? AND state = %d",
                removeState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteDraftMsg: ", e);
        }
    }

    /**
     * Returns the msgId it was given when execSQL did not throw, and null when it did. execSQL
     * reports no count of affected rows, so an id that matched nothing is still returned. The list
     * overload of deleteMsg relies on this non-empty return to decide which beans to report as
     * deleted.
     */
    public static String deleteMsg(String msgId) {
        String sql = "DELETE FROM chatMessage WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsg: ", e);
            msgId = null;
        }
        return msgId;
    }

    /**
     * Runs every delete in one transaction. deleteMsg catches its own errors, so one failing id
     * neither stops the loop nor blocks setTransactionSuccessful. A null list throws inside the
     * try; the exception is logged and the transaction ends without being marked successful.
     */
    public static void deleteMsgById(ArrayList<String> msgIdList) {
        try {
            // beginTransaction must pair with the endTransaction in finally, or the shared handle
            // stays inside an open transaction.
            ConversationDatabaseHelper.getDatabase().beginTransaction();
            for (String msgId : msgIdList) {
                deleteMsg(msgId);
            }
            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsgById: ", e);
        } finally {
            // endTransaction runs on both paths. It commits only if setTransactionSuccessful was
            // reached; otherwise the deletes made in this transaction are rolled back.
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
    }


    /**
     * The long mid is formatted into a quoted literal, so a mid of 42 produces WHERE mid = '42'.
     * Any error is logged and swallowed.
     */
    public static void deleteMsgByMid(long mid) {
        String sql = String.format("DELETE FROM chatMessage WHERE mid = '%s'",
                mid);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsgByMid: ", e);
        }
    }

    /**
     * Returns true only when the first matching row has an id above 0. No match, a null cursor or
     * an exception all give false. Only the first row is read, so duplicate msgIds do not change
     * the answer.
     */
    public static boolean existMsg(String msgId) {
        String sql = "SELECT id FROM chatMessage WHERE msgId = ?";
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    if (id > 0)
                        return true;
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "existMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Selects rows of one session whose msgType equals either ChatBaseDefine.maskType(2, 1) or
     * maskType(2, 2), leaves out states 0 and 2, and orders them oldest first by timestamp.
     */
    public static ArrayList<DbChatMessage> getAllImageMsgs(String sessionId) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND (msgType = %d OR msgType = %d)" +
                        " AND state <> %d AND state <> %d ORDER BY timestamp asc",
                ChatBaseDefine.maskType(2, 1),
                ChatBaseDefine.maskType(2, 2), 0, 2);
        // Stays null unless at least one row matches, so callers get null rather than an empty
        // list both when nothing matches and when the query fails.
        ArrayList<DbChatMessage> arrayList = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            // The getCount check means an empty result never allocates a list, which is why null
            // is the empty-case return.
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllImageMsgs: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the rows of the session whose root column equals root, newest timestamp first. It
     * returns null when none match or the query fails.
     */
    public static ArrayList<DbChatMessage> getAllReplyMsg(String sessionId,long root) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId=? and root = %d ORDER BY timestamp desc ",
                root);
        Cursor cursor = null;
        ArrayList<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Searches all sessions for rows in state 3. The SQL has no ? placeholders, so null is passed
     * as the argument array. It has no ORDER BY, so row order is whatever the database yields.
     */
    public static List<DbChatMessage> getAllSendingMsg() {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage WHERE state = %d",
                3);
        Cursor cursor = null;
        List<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Keeps rows whose timestamp is strictly below timestamp and whose mid is at least mid,
     * excluding states 0 and 1, newest first. With timestamp 1000 and mid 50, a row with mid 50 at
     * time 999 is included, but any row at time 1000 is not.
     */
    public static ArrayList<DbChatMessage> getAllUnReadMsgByAt(String sessionId, long timestamp, long mid) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId=? and timestamp < %d AND mid >= %d" +
                        " AND state <> %d AND state <> %d ORDER BY timestamp desc ",
                timestamp, mid, 0, 1);
        Cursor cursor = null;
        ArrayList<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Counts rows in state 6 across every session. count(msgId) skips rows whose msgId is NULL.
     * The method returns 0 when the query fails.
     */
    public static int getAllUnreadCount() {
        int count = 0;
        String sql = String.format("SELECT count(msgId) FROM chatMessage WHERE state = %d",
                6);
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // An aggregate without GROUP BY always yields exactly one row, so moveToNext lands
                // on it, and a count of 0 means no rows matched.
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            // errors are ignored here; the count read so far is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The tState argument is compared with the state column, not the tState column. Only the first
     * matching row is returned, and null is returned when there is none.
     */
    public static DbChatMessage getDraftMsg(String sessionId, int tState) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND state = %d",
                tState);
        DbChatMessage msg = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    msg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getDraftMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Returns at most count rows of the session, newest first, skipping the two given states. For
     * example, count 20 yields up to the 20 latest rows. SQLite treats a negative LIMIT as no
     * limit. It returns null when nothing matches.
     */
    public static List<DbChatMessage> getLastLimitMessages(String sessionId,
                                                           int invalidState,
                                                           int delState, int count) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND state <> %d AND state <> %d" +
                        " ORDER BY timestamp desc LIMIT %d",
                invalidState, delState, count);
        Cursor cursor = null;
        List<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Matches the timestamp exactly. If several rows share it, the query has no ORDER BY, so which
     * one is returned depends on the database.
     */
    public static DbChatMessage getLastMsg(String sessionId, long timestamp) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND timestamp = %d",
                timestamp);
        DbChatMessage dbMsg = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    dbMsg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getLastMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMsg;
    }

    /**
     * Takes the highest mid in the session. The result stays 0 when the cursor is null or the
     * query throws.
     */
    public static long getMaxMid(String sessionId) {
        String sql = "SELECT max(mid) FROM chatMessage WHERE sessionId = ?";
        Cursor cursor = null;
        long maxMid = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    maxMid = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxMid;
    }

    /**
     * Returns the row with exactly this mid in the session. Passing the value from getMaxMid gives
     * the row holding the session's highest mid. It returns null if no row has that mid.
     */
    public static DbChatMessage getMaxMidMsg(String sessionId, long mid) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND mid = %d",
                mid);
        DbChatMessage maxMidMsg = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    maxMidMsg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMidMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxMidMsg;
    }

    /**
     * Both inequalities must hold, so a row is counted only when its sender and its senderApp both
     * differ from the arguments. With sender "a" and app "x", rows (a, y) and (b, x) are skipped
     * and (b, y) counts. Rows with a NULL sender or senderApp never match <>.
     */
    public static long getMaxReceiveMid(String sessionId, String sender, String senderApp){
        String sql = "SELECT max(mid) FROM chatMessage WHERE sessionId = ?" +
                        " AND sender <> ? AND senderApp <> ?";
        Cursor cursor = null;
        long maxMid = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql,
                    new String[]{sessionId, sender, senderApp});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    maxMid = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxMid;
    }

    /**
     * Takes the latest timestamp among the session's rows that are in neither of the two given
     * states. It returns 0 on failure.
     */
    public static long getMaxTimestamp(String sessionId, int invalidState, int status) {
        String sql = String.format("SELECT max(timestamp) FROM chatMessage WHERE sessionId = ?" +
                        " AND state <> %d AND state <> %d",
                invalidState, status);
        Cursor cursor = null;
        long maxTimestamp = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    maxTimestamp = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMaxTimestamp err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxTimestamp;
    }

    /**
     * Takes the smallest mid among the session's rows in the given state. The result stays 0 when
     * the cursor is null or the query throws.
     */
    public static long getMinUnReadMid(String sessionId, int status) {
        String sql = String.format("SELECT min(mid) FROM chatMessage WHERE sessionId = ? AND state = %d",
                status);
        Cursor cursor = null;
        long minMid = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    minMid = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMinUnReadMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return minMid;
    }

    /**
     * Adds the filter flag = 1 to the getMinUnReadMid query. Its default is -1 rather than 0, so a
     * failed query returns -1 here.
     */
    public static long getMinUnreadAtmeMid(String sessionId, int status) {
        String sql = String.format("SELECT min(mid) FROM chatMessage WHERE sessionId = ?" +
                        " AND state = %d AND flag = %d ",
                status, 1);
        Cursor cursor = null;
        long minMid = -1;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    minMid = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMinUnreadAtmeMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return minMid;
    }

    /**
     * Pages backwards: a row must have both a smaller mid and an earlier timestamp than the
     * bounds. With beforeMid 100 and beforeTimestamp 5000, mid 99 at 4999 qualifies, but mid 99 at
     * 5000 does not. Results are newest first and at most count rows. hasMoreMsg counts the same
     * mid and timestamp window.
     */
    public static List<DbChatMessage> getMoreLastLimitMessages(String sessionId, long beforeMid,
                                                               long beforeTimestamp,
                                                               int invalidState, int delState,
                                                               int count) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND (mid < %d AND timestamp < %d)" +
                        " AND state <> %d AND state <> %d ORDER BY timestamp desc LIMIT %d",
                beforeMid, beforeTimestamp, invalidState, delState, count);
        Cursor cursor = null;
        List<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMoreLastLimitMessages err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * The beforeId argument bounds the timestamp column, and mid is not tested at all, so rows
     * with any mid are paged purely by time. It returns null when no rows match.
     */
    public static List<DbChatMessage> getMoreLastLimitMessagesNoneMid(String sessionId, long beforeId
            , int invalidState, int delState, int count) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND timestamp < %d AND state <> %d" +
                        " AND state <> %d ORDER BY timestamp desc LIMIT %d",
                beforeId, invalidState, delState, count);
        Cursor cursor = null;
        List<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMoreLastLimitMessagesNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Looks up a mid across all sessions and returns the first matching row, or null.
     */
    public static DbChatMessage getMsgByMid(long mid) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage WHERE mid = %d",
                mid);
        Cursor cursor = null;
        DbChatMessage msg = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    msg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Returns the first row with this msgId, or null if there is none or the query fails.
     */
    public static DbChatMessage getMsgByMsgId(String msgId) {
        String sql = "SELECT " + SQL_ALL_COLUMN + " FROM chatMessage WHERE msgId = ?";
        Cursor cursor = null;
        DbChatMessage msg = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    msg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * replyMid is formatted as a quoted literal, while sessionId is bound. All rows pointing at
     * that mid are returned, with no ORDER BY, or null when there are none.
     */
    public static ArrayList<DbChatMessage> getMsgReply(String sessionId,long replyMid) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE replyMid = '%s' and sessionId=? ",
                replyMid);
        Cursor cursor = null;
        ArrayList<DbChatMessage> arrayList = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    arrayList.add(createMsgFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgReply err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Ordering ascending with LIMIT 1 gives the closest later row. Rows with mid 0 are skipped, so
     * a row whose mid is 0 is never returned as the neighbour.
     */
    public static DbChatMessage getNextMsg(String sessionId, long timestamp) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND mid <> 0 AND timestamp > %d ORDER BY timestamp asc LIMIT 1",
                timestamp);
        DbChatMessage dbMsg = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    dbMsg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMsg;
    }

    /**
     * Mirror of getNextMsg. Descending order with LIMIT 1 gives the closest earlier row whose mid
     * is not 0.
     */
    public static DbChatMessage getPreMsg(String sessionId, long timestamp) {
        String sql = String.format("SELECT " + SQL_ALL_COLUMN + " FROM chatMessage" +
                        " WHERE sessionId = ? AND mid <> 0 AND timestamp < %d ORDER BY timestamp desc LIMIT 1",
                timestamp);
        DbChatMessage dbMsg = null;
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    dbMsg = createMsgFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getMsgByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMsg;
    }

    /**
     * Reads only the sessionId column. It returns null when the msgId is unknown or the query
     * fails.
     */
    public static String getSessionIdByMsgId(String msgId) {
        String sql = "SELECT sessionId FROM chatMessage WHERE msgId = ?";
        Cursor cursor = null;
        String sessionId = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    sessionId = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getSessionIdByMsgId err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sessionId;
    }

    /**
     * The count starts at -1, so -1 means the query failed or produced no cursor row, while 0
     * means no row in the state has flag 1.
     */
    public static int getUnReadAtMeCount(String sessionId, int status) {
        String sql = String.format("SELECT count(msgId) FROM chatMessage WHERE sessionId = ?" +
                        " AND state = %d AND flag = %d ",
                status, 1);
        Cursor cursor = null;
        int count = -1;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadAtMeCount err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Unlike getUnReadAtMeCount, this defaults to 0, so a failure cannot be told apart from an
     * empty result. The collection overload calls it once per session.
     */
    public static int getUnReadCount(String sessionId, int status) {
        String sql = String.format("SELECT count(msgId) FROM chatMessage WHERE sessionId = ? AND state = %d",
                status);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadCount err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns a count, not a boolean, and a value above 0 means older rows exist. It uses the same
     * mid-and-timestamp window as getMoreLastLimitMessages but excludes only invalidState, so rows
     * in the state that paging drops as delState are still counted.
     */
    public static int hasMoreMsg(String sessionId, long mid, long timestamp, int invalidState) {
        String sql = String.format("SELECT count(msgId) FROM chatMessage WHERE sessionId = ?" +
                        " AND (mid < %d AND timestamp < %d) AND state <> %d",
                mid, timestamp, invalidState);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "hasMoreMsg err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Bounds the autoincrement id column by preFirstId and compares timestamp with <=, while
     * getMoreLastLimitMessagesNoneMid uses a strict < on timestamp. Rows sharing the boundary
     * timestamp are counted here.
     */
    public static int hasMoreMsgWhenNoneMid(String sessionId, long preFirstId, long timestamp, int invalidState) {
        String sql = String.format("SELECT count(msgId) FROM chatMessage WHERE sessionId = ?" +
                        " AND id < %d AND timestamp <= %d AND state <> %d",
                preFirstId, timestamp, invalidState);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "hasMoreMsgWhenNoneMid err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Inserts a new row without putting id, so the database assigns it, and returns that row id.
     * It returns -1 if insert fails or anything is thrown. A null msg raises NullPointerException,
     * which is logged. Other Throwables, such as Errors, are caught separately and return -1
     * without logging.
     */
    public static long saveChatMsg(DbChatMessage msg) {

        try {
            ContentValues values = new ContentValues();
            values.put("msgId", msg.msgId);
            values.put("msgType", msg.msgType);
            values.put("mid", msg.mid);
            values.put("sessionId", msg.sessionId);
            values.put("msg", msg.msg);
            values.put("timestamp", msg.timestamp);
            values.put("sentTimestamp", msg.sentTimestamp);
            values.put("gid", msg.gid);
            values.put("sender", msg.sender);
            values.put("senderApp", msg.senderApp);
            values.put("receiver", msg.receiver);
            values.put("receiverApp", msg.receiverApp);
            values.put("ext", msg.ext);
            values.put("expire", (long) msg.expire);
            values.put("readTime", msg.readTime);
            values.put("tState", msg.tState);
            values.put("state", msg.state);
            values.put("readState", msg.readState);
            values.put("search", msg.search);
            values.put("type", msg.type);
            values.put("venderId", msg.venderId);
            values.put("entry", msg.entry);
            values.put("groupId", msg.groupId);
            values.put("param", msg.param);
            // The key is written in lower case as chatinfo. SQLite column names are
            // case-insensitive, so updateChatInfo's SET chatInfo targets the same column.
            values.put("chatinfo", msg.chatInfo);
            values.put("keyWordPrompt", msg.keyWordPrompt);
            values.put("urlPromptMap", msg.urlPromptMap);
            values.put("contentTranslate", msg.contentTranslate);
            values.put("actionCode", msg.actionCode);
            values.put("flag", msg.flag);
            values.put("failureBody", msg.failureBody);
            values.put("packet", msg.packet);
            values.put("root", msg.root);
            values.put("replyBean", msg.replyBean);
            values.put("replyMid", msg.replyMid);
            values.put("urlCheck", msg.urlCheck);
            values.put("taskCheck", msg.taskCheck);
            values.put("taskState", msg.taskState);
            values.put("taskResult", msg.taskResult);
            // These three columns are written but are not part of SQL_ALL_COLUMN, so
            // createMsgFromCursor never restores them.
            values.put("reserve1", msg.reserve1);
            values.put("reserve2", msg.reserve2);
            values.put("reserve3", msg.reserve3);
            return ConversationDatabaseHelper.getDatabase().insert("chatMessage", null,
                    values);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveChatMsg: ", e);
            return -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Works across all sessions. Rows whose state is updateStatus are moved to status, so the call
     * (7, 6) turns every state-6 row into state 7. SQLite accepts == as equality.
     */
    public static void updateAllMessageRead(int status, int updateStatus) {
        String sql = String.format("UPDATE chatMessage SET state = %d WHERE state == %d",
                status, updateStatus);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAllMessageRead: ", e);
        }
    }

    /**
     * Moves only state-6 rows of one session to status. The fixed 6 is the same state that
     * getAllUnreadCount counts.
     */
    public static void updateAllRead(String sessionId, int status) {
        String sql = String.format("UPDATE chatMessage SET state = %d WHERE sessionId = ? AND state = %d",
                status, 6);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAllRead: ", e);
        }
    }

    /**
     * Across all sessions, rows in state 3 that have the given taskState and a timestamp earlier
     * than lastSendTimestamp are set to state 5. State 3 is the state getAllSendingMsg reads.
     */
    public static void updateAllSendingTaskMsg2Failed(int taskState, long lastSendTimestamp) {
        String sql = String.format("UPDATE chatMessage SET state = %d WHERE state = %d" +
                        " and taskState = %d and timestamp < %d",
                5, 3, taskState, lastSendTimestamp);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAllSendingTaskMsg2Failed: ", e);
        }
    }

    /**
     * Replaces the chat info text of every row with this msgId. Both values are bound, so no
     * quoting is needed.
     */
    public static void updateChatInfo(String msgId, String chatInfo) {
        String sql = "UPDATE chatMessage SET chatInfo = ? WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{chatInfo, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateChatInfo: ", e);
        }
    }

    /**
     * Sets expire to 1 on every row of the session with the given msgType, whatever the row's
     * state.
     */
    public static void updateEvaluateExpire(String sessionId, int msgType) {
        String sql = String.format("UPDATE chatMessage SET expire = 1 WHERE sessionId = ? AND msgType = %d",
                msgType);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateEvaluateExpire: ", e);
        }
    }

    /**
     * Overwrites the failureBody column of the row identified by msgId.
     */
    public static void updateFailureBody(String msgId, String failureBody) {
        String sql = "UPDATE chatMessage SET failureBody = ? WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{failureBody, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateFailureBody: ", e);
        }
    }

    /**
     * Runs the same statement as updateMsgContent, replacing the msg column for this msgId.
     */
    public static void updateImageBodyMsg(String msgId, String content) {
        String sql = "UPDATE chatMessage SET msg = ? WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{content, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateFailureBody: ", e);
        }
    }

    /**
     * Replaces the stored msg body. createMsgFromCursor reads the new value on the next query.
     */
    public static void updateMsgContent(String msgId, String content) {
        String sql = "UPDATE chatMessage SET msg = ? WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{content, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgContent: ", e);
        }
    }

    /**
     * mid is formatted into the text while msgId is bound. getMaxMid and the paging queries see
     * the new mid afterwards.
     */
    public static void updateMsgMid(String msgId, long mid) {
        String sql = String.format("UPDATE chatMessage SET mid = %d WHERE msgId = ?",
                mid);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgMid: ", e);
        }
    }

    /**
     * Here invalidState is the state being matched, not excluded. In the session, rows with mid <=
     * maxMid and state equal to invalidState become state. With maxMid 120, state 7 and
     * invalidState 6, every state-6 row up to mid 120 becomes 7, including rows whose mid is 0.
     */
    public static void updateMsgReadByMid(String sessionId, long maxMid, int state, int invalidState) {
        String sql = String.format("UPDATE chatMessage SET state = %d WHERE sessionId = ?" +
                        " AND mid <= %d AND state = %d",
                state, maxMid, invalidState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadByMid: ", e);
        }
    }

    /**
     * Changes readState rather than state, for the session's rows with mid up to maxMid. Rows
     * whose mid is 0 are left out.
     */
    public static void updateMsgReadState(String sessionId, int status, long maxMid) {
        String sql = String.format("UPDATE chatMessage SET readState = %d WHERE sessionId = ?" +
                        " AND mid <= %d AND mid <> 0 ",
                status, maxMid);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: ", e);
        }
    }

    /**
     * The bound values follow the placeholder order: replyBean, then msgId, then sessionId. Rows
     * already in invalidState are not changed.
     */
    public static void updateMsgReply(String sessionId,String msgId, String replyBean, int invalidState) {
        String sql = String.format("UPDATE chatMessage SET replyBean  = ? WHERE msgId = ?" +
                        " AND state <> %d and sessionId=? ",
                invalidState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql,
                    new Object[]{replyBean, msgId, sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReply: ", e);
        }
    }

    /**
     * State, msgType and body change in one statement, so the row never holds only part of the
     * change. A row already in invalidState is left untouched.
     */
    public static void updateMsgRevoke(String msgId, int status, int msgType, String revokeMsg, int invalidState) {
        String sql = String.format("UPDATE chatMessage SET state = %d, msgType = %d, msg = ?" +
                        " WHERE msgId = ? AND state <> %d",
                status, msgType, invalidState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{revokeMsg, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgRevoke: ", e);
        }
    }

    /**
     * A row whose state is invalidState is never changed here, so once a row enters that state
     * this method cannot move it out.
     */
    public static void updateMsgState(String msgId, int status, int invalidState) {
        String sql = String.format("UPDATE chatMessage SET state = %d WHERE msgId = ? AND state <> %d",
                status, invalidState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgState: ", e);
        }
    }

    /**
     * Rewrites timestamp, which moves the row within every timestamp-ordered query here, including
     * paging, getNextMsg and getPreMsg.
     */
    public static void updateMsgTime(String msgId, long msgTime) {
        String sql = String.format("UPDATE chatMessage SET timestamp = %d WHERE msgId = ?",
                msgTime);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgTime: ", e);
        }
    }

    /**
     * Writes the tState column, which getDraftMsg does not read; it filters on state.
     */
    public static void updateMsgTransferState(String msgId, int tState) {
        String sql = String.format("UPDATE chatMessage SET tState = %d WHERE msgId = ?",
                tState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgTransferState: ", e);
        }
    }

    /**
     * Replaces the packet column of the row identified by msgId.
     */
    public static void updatePacket(String msgId, String updatePacket) {
        String sql = "UPDATE chatMessage SET packet = ? WHERE msgId = ?";
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{updatePacket, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updatePacket: ", e);
        }
    }

    /**
     * taskState and taskResult are written in one statement, so they change together.
     */
    public static void updateTaskResult(String msgId, int taskState, String result) {
        String sql = String.format("UPDATE chatMessage SET taskState = %d, taskResult = ? WHERE msgId = ?",
                taskState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{result, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateTaskResult: ", e);
        }
    }

    /**
     * Returns the beans whose delete statement ran without throwing, all inside one transaction.
     * If an exception escapes the loop, for example from a bean with a null msgParam, the
     * transaction ends without being marked successful, and resultMsgs holds only the beans
     * handled before it.
     */
    public static ArrayList<BaseMsgBean> deleteMsg(ArrayList<BaseMsgBean> msgs) {
        ArrayList<BaseMsgBean> resultMsgs = new ArrayList<>();
        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();
            for (BaseMsgBean msg : msgs) {
                // TextUtils.isEmpty treats both the null failure return and an empty input msgId
                // as not deleted. A bean whose msgId is "" is therefore never added.
                String msgId = ChatMsgDaoImpl.deleteMsg(msg.msgParam.msgId);
                if (!TextUtils.isEmpty(msgId)) {
                    resultMsgs.add(msg);
                }
            }
            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsg: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
        return resultMsgs;
    }

    /**
     * Each Integer is unboxed and widened to long for the single-mid delete. A null element throws
     * inside the try, so the transaction ends without being marked successful.
     */
    public static void deleteMsgByMid(ArrayList<Integer> array) {
        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();
            for (Integer mid : array) {
                deleteMsgByMid(mid.intValue());
            }
            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteMsgByMid: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
    }

    /**
     * Per-session form of deleteAllMsg: it keeps the session's rows whose state equals removeState
     * and deletes the rest.
     */
    public static void deleteAllMsg(String sessionId, int removeState) {
        String sql = String.format("DELETE FROM chatMessage WHERE sessionId = ? AND state <> %d",
                removeState);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId});
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAllMsg: ", e);
        }
    }

    /**
     * Each entry maps a sessionId to that session's maxMid, and all updates share one transaction.
     * A null Long value fails on unboxing, and the exception is logged, so the transaction ends
     * unmarked.
     */
    public static void updateMsgReadByMid(ArrayMap<String, Long> mids, int state, int invalidState) {
        Set<Map.Entry<String, Long>> entries = mids.entrySet();
        if (entries != null) {
            try {
                ConversationDatabaseHelper.getDatabase().beginTransaction();
                for (Map.Entry<String, Long> entry : entries) {
                    updateMsgReadByMid(entry.getKey(), entry.getValue(), state, invalidState);
                }
                ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                LogProxy.e(TAG, "updateMsgReadByMid: ", e);
            } finally {
                ConversationDatabaseHelper.getDatabase().endTransaction();
            }
        }
    }

    /**
     * Both sessionId and msgId must match, so a msgId from another session changes nothing.
     */
    public static void updateMsgReadState(String sessionId, String msgId, int status) {
        String sql = String.format("UPDATE chatMessage SET readState = %d WHERE sessionId = ? AND msgId = ?",
                status);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId, msgId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: ", e);
        }
    }

    /**
     * 批量阅读
     */
    public static void updateMsgReadState(String sessionId, ArrayList<String> msgIdList, int status) {
        // Returns before opening a transaction when there is nothing to update.
        if (msgIdList == null || msgIdList.isEmpty()) {
            return;
        }
        try {
            ConversationDatabaseHelper.getDatabase().beginTransaction();
            for (String msgId : msgIdList) {
                String sql = String.format("UPDATE chatMessage SET readState = %d WHERE sessionId = ? AND msgId = ?",
                        status);
                // Each row is matched by sessionId and msgId together. The execSQL here is not
                // wrapped in its own try, so a failure skips the remaining ids and the transaction
                // ends unmarked.
                ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{sessionId, msgId});
            }
            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgReadState: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
    }

    /**
     * 获取sessionIds的消息未读数
     */
    public static ArrayMap<String, Integer> getUnReadCount(Collection<String> sessionIds, int status) {
        // sessionIds.size() runs before the try, so a null collection throws to the caller.
        // Duplicate ids collapse into one map entry, because put overwrites.
        ArrayMap<String, Integer> map = new ArrayMap<>(sessionIds.size());
        try {
            // The transaction groups the per-session count queries. Each getUnReadCount call
            // catches its own errors, so a failed session maps to 0 and the loop goes on.
            ConversationDatabaseHelper.getDatabase().beginTransaction();
            for (String sessionId : sessionIds) {
                int count = getUnReadCount(sessionId, status);
                map.put(sessionId, count);
            }
            ConversationDatabaseHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "getUnReadCount: ", e);
        } finally {
            ConversationDatabaseHelper.getDatabase().endTransaction();
        }
        return map;
    }

}
