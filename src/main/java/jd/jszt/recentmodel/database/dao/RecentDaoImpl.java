/*
 * Reads and writes rows of the "recent" table in the database returned by
 * ConversationDatabaseHelper.getDatabase(). Updates and deletes are built as SQL text, with string
 * values escaped by escapeSql, and are run through execSQL, which logs and swallows errors.
 * Inserts use ContentValues instead. Reads select the columns in SQL_ALL_COLUMN and map them to
 * DbRecent by position in createDbRecent. The batch methods wrap repeated single-row calls in one
 * transaction. Because those calls catch their own errors, the loop usually completes and the rows
 * that succeeded are committed together.
 */
package jd.jszt.recentmodel.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tools.StringUtils;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * Description:最近会话类
 */
public class RecentDaoImpl {
    private final static String TAG = "RecentDaoImpl";
    /**
     * The column order here must match the positions 0 to 19 read in createDbRecent; adding or
     * reordering a column means changing both. The reserve columns are written by saveRecent but
     * are not selected.
     */
    private static final String SQL_ALL_COLUMN = "id, sessionId, tPin, tApp, type, name, avatar, msgId, draft, mid, maxReadMid, lastMid, timestamp, sortTimestamp, opt, unreadCount, content, state, mediaState, venderId";

    private static void execSQL(String sql, String str) {
        try {
            // A null database causes a NullPointerException that is caught here too, so every
            // caller of execSQL gets a logged failure and never an exception. The str argument is
            // only the label used in the log.
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception e) {
            LogProxy.e(TAG, str + ": ", e);
        }
    }

    /**
     * 转义单引号，用于拼接到 SQL 的 '...' 字面量中
     */
    private static String escapeSql(String value) {
        // Doubles every single quote, for example O'Brien becomes O''Brien, so the value cannot
        // end the quoted literal early. A null input returns null, which String.format then writes
        // as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 删除一个会话
     *
     * @param sessionid sessionid
     */
    public static void deleteRecent(String sessionid) {
        String sql = String.format("DELETE FROM %s WHERE sessionId = '%s'", "recent", escapeSql(sessionid));
        execSQL(sql, "deleteRecent");
    }

    /**
     * 删除多个会话
     *
     * @param list sessionid list
     */
    public static void deleteRecent(ArrayList<String> list) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            // Each single-row delete runs inside this transaction. A null list throws in the for
            // loop; that exception is caught, setTransactionSuccessful is skipped, and
            // endTransaction rolls the transaction back.
            db.beginTransaction();
            for (String recent : list) {
                deleteRecent(recent);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获得所有会话信息
     */
    public static List<DbRecent> getAllRecent() {
        String sql = String.format("SELECT %s FROM %s", SQL_ALL_COLUMN, "recent");
        Cursor cursor = null;
        List<DbRecent> recents = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            // The list is created only when the cursor has rows, so an empty table returns null
            // rather than an empty list.
            if (null != cursor && cursor.getCount() > 0) {
                recents = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DbRecent dbRecent = createDbRecent(cursor);
                    recents.add(dbRecent);
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllRecent: ", e);
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally so that it is released even when mapping a row
                // throws.
                cursor.close();
            }
        }
        return recents;
    }

    /**
     * 所有未读数量（不含免打扰会话）
     */
    public static int getAllUnreadCount() {
        int count = 0;
        // Rows whose opt has the RecentOpt.IS_MUTE_MODE bit set are left out of the sum, so unread
        // messages in muted sessions are not counted.
        String sql = String.format("SELECT sum(unreadCount) as sum FROM %s WHERE opt & %d = 0", "recent", RecentOpt.IS_MUTE_MODE);
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                // An aggregate query returns one row, so one moveToNext positions the cursor on it
                // and column 0 holds the sum.
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * 获得会话
     */
    public static DbRecent getRecent(String sessionId) {
        // Only the first matching row is mapped, even if several rows share this sessionId.
        String sql = String.format("SELECT %s FROM %s WHERE sessionId = '%s'", SQL_ALL_COLUMN, "recent", escapeSql(sessionId));
        Cursor cursor = null;
        DbRecent recent = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToNext();
                recent = createDbRecent(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecent: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recent;
    }

    /**
     * 获得会话List
     */
    public static ArrayList<DbRecent> getRecent(Collection<String> list) {
        // A null or empty collection returns null, not an empty list.
        if (list == null || list.isEmpty()) {
            return null;
        }
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        ArrayList<DbRecent> result = new ArrayList<>();
        try {
            // The lookups run inside one transaction. Each getRecent call opens and closes its own
            // cursor, and nothing is written, so committing changes no data.
            db.beginTransaction();
            for (final String item : list){
                final DbRecent recent = RecentDaoImpl.getRecent(item);
                if (recent != null){
                    result.add(recent);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "getRecent: ", e);
        } finally {
            db.endTransaction();
        }
        return result;
    }


    public static void removeRecentDraft(String sessionId) {
        // The draft is set to SQL NULL rather than to an empty string.
        String sql = String.format("UPDATE %s SET draft = NULL WHERE sessionId = '%s'", "recent", escapeSql(sessionId));
        execSQL(sql, "removeRecentDraft");
    }

    public static long saveRecent(DbRecent dbRecent) {
        long id = -1;
        try {
            // The id column is not put, so the database supplies it; that value is what the insert
            // returns.
            ContentValues values = new ContentValues();
            values.put("sessionId", dbRecent.sessionId);
            values.put("tPin", dbRecent.tPin);
            values.put("tApp", dbRecent.tApp);
            values.put("type", dbRecent.type);
            values.put("name", dbRecent.name);
            values.put("avatar", dbRecent.avatar);
            values.put("msgId", dbRecent.msgId);
            values.put("draft", dbRecent.draft);
            values.put("mid", dbRecent.mid);
            values.put("maxReadMid", dbRecent.maxReadMid);
            values.put("lastMid", dbRecent.lastMid);
            values.put("timestamp", dbRecent.timestamp);
            values.put("sortTimestamp", dbRecent.sortTimestamp);
            values.put("opt", dbRecent.opt);
            values.put("unreadCount", dbRecent.unreadCount);
            values.put("content", dbRecent.content);
            values.put("state", dbRecent.state);
            values.put("mediaState", dbRecent.mediaState);
            values.put("venderId", dbRecent.venderId);
            values.put("reserve1", dbRecent.reserve1);
            values.put("reserve2", dbRecent.reserve2);
            values.put("reserve3", dbRecent.reserve3);
            // SQLiteDatabase.insert returns -1 on failure, and an exception also leaves id at -1,
            // so -1 is the only failure signal.
            id = ConversationDatabaseHelper.getDatabase().insert("recent", null, values);
        } catch (Exception e){
            LogProxy.e(TAG, "saveRecent: ", e);
        }
        return id;
    }

	/**
	 * 全部设置为已读
	 */
    public static void setAllSessionRead() {
        // No WHERE clause, so every row is affected.
        String sql = String.format("UPDATE %s SET unreadCount = 0", "recent");
        execSQL(sql, "setAllSessionRead");
    }
	/**
	 * 设置会话为已读状态
	 */
    public static void setSessionRead(String sessionId) {
        String sql = String.format("UPDATE %s SET unreadCount = 0 WHERE sessionId = '%s'", "recent", escapeSql(sessionId));
        execSQL(sql, "setSessionRead");
    }

    /**
     * 根据多个会话同步会话列表
     */
    public static void updateRecentBySync(Collection<DbRecent> list) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            // A null list or a null element throws inside the try block, the exception is logged,
            // and the transaction is rolled back.
            for (DbRecent recent : list) {
                updateRecentBySync(recent.sessionId, recent.lastMid, recent.maxReadMid);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentBySync: ", e);
        } finally {
            db.endTransaction();
        }
    }

    public static void updateRecentBySync(String sessionId, long lastMid, long maxReadMid) {
        // lastMid and maxReadMid are longs written unquoted with %d.
        String sql = String.format("UPDATE %s SET lastMid = %d, maxReadMid = %d WHERE sessionId = '%s'", "recent", lastMid, maxReadMid, escapeSql(sessionId));
        execSQL(sql, "updateRecentBySync");
    }

    public static void updateRecentOpt(ArrayMap<String, Integer> optMap) {
        // A null or empty map does nothing. A null Integer value throws when it is unboxed in the
        // loop, and the transaction is rolled back.
        if (optMap != null && !optMap.isEmpty()) {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            if (db == null) {
                return;
            }
            Set<Map.Entry<String, Integer>> set = optMap.entrySet();
            try {
                db.beginTransaction();
                for (Map.Entry<String, Integer> item: set) {
                    updateRecentOpt(item.getKey(), item.getValue());
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogProxy.e(TAG, "updateRecentOpt: ", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新会话内容
     */
    public static void updateRecentContent(String sessionId, String content) {
        // A null content is written as SQL NULL and not as the quoted text null. For example, it's
        // becomes 'it''s'.
        String contentValue = content == null ? "NULL" : "'" + escapeSql(content) + "'";
        String sql = String.format("UPDATE %s SET content = %s WHERE sessionId = '%s'", "recent", contentValue, escapeSql(sessionId));
        execSQL(sql, "updateRecentContent");
    }


    public static void updateRecentInfo(String sessionId, String name, String avatar) {
        String sql = null;
        // An empty name or avatar keeps the stored value. For example, name "A" with an empty
        // avatar runs the name-only statement. If both are empty, sql stays null and no statement
        // runs.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET name = '%s', avatar = '%s' WHERE sessionId = '%s'", "recent", escapeSql(name), escapeSql(avatar), escapeSql(sessionId));
        } else if (!TextUtils.isEmpty(name)) {
            sql = String.format("UPDATE %s SET name = '%s' WHERE sessionId = '%s'", "recent", escapeSql(name), escapeSql(sessionId));
        } else if (!TextUtils.isEmpty(avatar)) {
            sql = String.format("UPDATE %s SET  avatar = '%s' WHERE sessionId = '%s'", "recent", escapeSql(avatar), escapeSql(sessionId));
        }
        if (!TextUtils.isEmpty(sql)) {
            execSQL(sql, "updateRecentInfo");
        }
    }

    public static void updateRecentItem(String sessionId, String tPin, String tApp, int type, String name, String avatar, String msgId,
                                   String draft, long mid, long maxReadMid, long lastMid, long timestamp, long sortTimestamp, int opt, int unreadCount, String content, int state, int mediaState) {
        // The numeric columns come first and each fragment ends with a comma. Unlike
        // updateRecentInfo, an empty text field here overwrites the column with NULL.
        String sql = String.format("UPDATE %s SET type = %d,  mid = %d, maxReadMid = %d," +
                "lastMid = %d, timestamp = %d, sortTimestamp = %d, " +
                "opt = %d,unreadCount = %d, state = %d, mediaState = %d,", "recent", type, mid, maxReadMid, lastMid, timestamp, sortTimestamp,
                opt, unreadCount, state, mediaState);
        sql += (TextUtils.isEmpty(tPin) ? "tPin = NULL," : String.format("tPin = '%s',", escapeSql(tPin)));
        sql += (TextUtils.isEmpty(tApp) ? "tApp = NULL," : String.format("tApp = '%s',", escapeSql(tApp)));
        sql += (TextUtils.isEmpty(name) ? "name = NULL," : String.format("name = '%s',", escapeSql(name)));
        sql += (TextUtils.isEmpty(avatar) ? "avatar = NULL," : String.format("avatar = '%s',", escapeSql(avatar)));
        sql += (TextUtils.isEmpty(msgId) ? "msgId = NULL," : String.format("msgId = '%s',", escapeSql(msgId)));
        sql += (TextUtils.isEmpty(draft) ? "draft = NULL," : String.format("draft = '%s',", escapeSql(draft)));
        // content is the last SET clause, so it has no trailing comma before the WHERE that
        // follows. Its value is formatted by StringUtils.getFormatSql rather than escapeSql.
        sql += (TextUtils.isEmpty(content) ? "content = NULL" : String.format("content = '%s'", StringUtils.getFormatSql(content)));
        sql += String.format(" WHERE sessionId = '%s'", escapeSql(sessionId));

        execSQL(sql, "updateRecentItem");
    }

    public static void updateRecentMaxtMid(String sessionId, long maxtMid) {
        // The maxtMid argument is written to the maxReadMid column.
        String sql = String.format("UPDATE %s SET maxReadMid = %d WHERE sessionId = '%s'", "recent", maxtMid, escapeSql(sessionId));
        execSQL(sql, "updateRecentMaxtMid");
    }

    public static void updateRecentOpt(String sessionId, int opt) {
        String sql = String.format("UPDATE %s SET opt = %d WHERE sessionId = '%s'", "recent", opt, escapeSql(sessionId));
        execSQL(sql, "updateRecentOpt");
    }

    /**
     * 更新会话状态
     * @param sessionId 会话id
     * @param msgId 消息id
     * @param state 状态
     */
    public static void updateRecentState(String sessionId, String msgId, int state) {
        // The row changes only when its stored msgId equals the given msgId. A state change for
        // any other message leaves the row untouched.
        String sql = String.format("UPDATE %s SET state = %d WHERE sessionId = '%s' AND msgId = '%s'", "recent", state, escapeSql(sessionId), escapeSql(msgId));
        execSQL(sql, "updateRecentState");
    }

    /**
     * 更新会话未读数
     */
    public static void updateRecentUnReadCount(String sessionId, int unRead) {
        // Overwrites the stored count with unRead rather than adding to it.
        String sql = String.format("UPDATE %s SET unreadCount = %d WHERE sessionId = '%s'", "recent", unRead, escapeSql(sessionId));
        execSQL(sql, "updateRecentUnReadCount");
    }

    /**
     * 更新会话所有未读数
     */
    public static void updateRecentUnReadCount(ArrayMap<String, Integer> map) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            Set<Map.Entry<String, Integer>> set = map.entrySet();
            // The entry set is read before the transaction begins. Each entry then becomes one
            // single-row update inside the transaction.
            db.beginTransaction();
            for (Map.Entry<String, Integer> item: set) {
                updateRecentUnReadCount(item.getKey(), item.getValue());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentUnReadCount: ", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 创建DbRecent
     */
    private static DbRecent createDbRecent(Cursor cursor) {
        // The positions follow SQL_ALL_COLUMN: 0 is id, 19 is venderId. Reserve columns are not
        // read, so a DbRecent loaded here has default reserve values.
        DbRecent dbRecent = new DbRecent();
        dbRecent.id = cursor.getLong(0);
        dbRecent.sessionId = cursor.getString(1);
        dbRecent.tPin = cursor.getString(2);
        dbRecent.tApp = cursor.getString(3);
        dbRecent.type = cursor.getInt(4);
        dbRecent.name = cursor.getString(5);
        dbRecent.avatar = cursor.getString(6);
        dbRecent.msgId = cursor.getString(7);
        dbRecent.draft = cursor.getString(8);
        dbRecent.mid = cursor.getLong(9);
        dbRecent.maxReadMid = cursor.getLong(10);
        dbRecent.lastMid = cursor.getLong(11);
        dbRecent.timestamp = cursor.getLong(12);
        dbRecent.sortTimestamp = cursor.getLong(13);
        dbRecent.opt = cursor.getInt(14);
        dbRecent.unreadCount = cursor.getInt(15);
        dbRecent.content = cursor.getString(16);
        dbRecent.state = cursor.getInt(17);
        dbRecent.mediaState = cursor.getInt(18);
        dbRecent.venderId = cursor.getString(19);
        return dbRecent;
    }

    public static void saveRecent(Collection<DbRecent> list) {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            for (DbRecent recent: list) {
                // Each insert catches its own error and returns -1, which is discarded here. The
                // rows that succeed are still committed when the loop completes.
                saveRecent(recent);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogProxy.e(TAG, "saveRecent: ", e);
        } finally {
            db.endTransaction();
        }
    }
}
