/*
 * Reads, inserts and deletes rows of the "emoji" table in the database from
 * ConversationDatabaseHelper.getDatabase(), grouped by tabId. Reads share one column list and one
 * positional cursor mapper, so the two must stay in step. Database errors are logged and become
 * null, -1 or a silent no-op instead of being thrown.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.table.DBEmoji;
import jd.jszt.jimcommonsdk.log.LogProxy;

public class EmojiDaoImpl {
    private final static String TAG = "EmojiDaoImpl";
    /**
     * This order is the index order createEmojiFromCursor reads; the reserve columns written by
     * saveEmoji are not selected.
     */
    private static String SQL_ALL_COLUMN = "tabId, url, path, name, desc, emojiId";
    /**
     * Maps the cursor's current row by position, 0 = tabId through 5 = emojiId; the caller must
     * already have moved onto a row.
     */
    private static DBEmoji createEmojiFromCursor(Cursor cursor) {
        DBEmoji emoji = new DBEmoji();
        emoji.tabId = cursor.getLong(0);
        emoji.url = cursor.getString(1);
        emoji.path = cursor.getString(2);
        emoji.name = cursor.getString(3);
        emoji.desc = cursor.getString(4);
        emoji.emojiId = cursor.getLong(5);
        return emoji;
    }

    public static void deleteEmoji(int tabId) {

        // Removes every emoji of the tab; the int is written as a quoted literal, e.g. tabId 3
        // gives WHERE tabId = '3'.
        String sql = String.format("DELETE FROM %s WHERE tabId = '%s'", "emoji", tabId);

        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception localException) {
            LogProxy.e(TAG, "deleteTab: ", localException);
        }

    }

    public static ArrayList<DBEmoji> getAllEmojis(int tabId) {
        ArrayList<DBEmoji> localList = null;
        Cursor cursor = null;

        try {
            String sql = String.format("SELECT %s FROM %s WHERE tabId = '%s'", SQL_ALL_COLUMN, "emoji", tabId);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);


            // The result is null, not an empty list, when the tab has no rows or the query throws,
            // so callers must check for null.
            if (cursor != null && cursor.getCount() > 0)
            {
                localList = new ArrayList<DBEmoji>();
                while (cursor.moveToNext()) {
                    localList.add(createEmojiFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllEmojis: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localList;
    }

    public static long saveEmoji(DBEmoji emoji) {
        long result = -1;

        try {
            ContentValues values = new ContentValues();
            values.put("tabId", emoji.tabId);
            values.put("url", emoji.url);
            values.put("path", emoji.path);
            values.put("name", emoji.name);
            values.put("desc", emoji.desc);
            values.put("emojiId", emoji.emojiId);
            values.put("reserve1", emoji.reserve1);
            values.put("reserve2", emoji.reserve2);
            values.put("reserve3", emoji.reserve3);
            // insert yields the new row id or -1 on failure; -1 is also what is returned when an
            // exception is caught.
            result = ConversationDatabaseHelper.getDatabase().insert("emoji", null, values);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveEmoji: ", e);
        }

        return result;
    }
}
