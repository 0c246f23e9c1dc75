/*
 * Stores emoji tab metadata (version, image, tab and zip URLs, name, md5, description) in the
 * "emojitab" table, keyed by tabId. Inserts, whole-row updates, version-only updates, deletes, an
 * existence check and lookups each fetch the database from ConversationDatabaseHelper. Reads share
 * one column list mapped by createTabFromCursor. Failures are caught and logged, leaving false,
 * null or -1 as the result.
 */
package jd.jszt.chatmodel.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.database.table.DBEmojiTab;
import jd.jszt.jimcommonsdk.log.LogProxy;

public class EmojiTabDaoImpl {
    private final static String TAG = "EmojiTabDaoImpl";
    /**
     * This select order drives the positional reads in createTabFromCursor, index 0 tabId through
     * 7 descr; keep both in step.
     */
    private static String SQL_ALL_COLUMN = "tabId, version, imgUrl, tabUrl, zipUrl, name, md5, descr";

    private static DBEmojiTab createTabFromCursor(Cursor cursor) {
        DBEmojiTab tab = new DBEmojiTab();
        tab.tabId = cursor.getInt(0);
        tab.version = cursor.getString(1);
        tab.imgUrl = cursor.getString(2);
        tab.tabUrl = cursor.getString(3);
        tab.zipUrl = cursor.getString(4);
        tab.name = cursor.getString(5);
        tab.md5 = cursor.getString(6);
        tab.descr = cursor.getString(7);

        return tab;
    }

    public static void deleteTab(int tabId) {
        // Deletes every row with this tabId; this statement touches only the emojitab table.
        String sql = String.format("DELETE FROM %s WHERE tabId = '%s'", "emojitab", tabId);
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql);
        } catch (Exception localException) {
            LogProxy.e(TAG, "deleteTab: ", localException);
        }
    }

    public static boolean existEmojiTab(int tabId){
        // Selects the id column rather than tab data, so existence is judged from that id.
        String sql = String.format("SELECT id FROM %s WHERE tabId = '%s'", "emojitab", tabId);
        Cursor cursor = null;
        try {
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is examined; an id of 0 or below counts as absent,
                // as do no row and a query error.
                cursor.moveToNext();
                long id = cursor.getLong(0);
                return id > 0;
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "existEmojiTab err->", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public static ArrayList<DBEmojiTab> getAllEmojiTabs() {
        ArrayList<DBEmojiTab> localList = null;
        Cursor cursor = null;

        try {
            String sql = String.format("SELECT %s FROM %s", SQL_ALL_COLUMN, "emojitab");
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);

            // As with emojis, no rows gives null, not an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                localList = new ArrayList<DBEmojiTab>();
                while (cursor.moveToNext()) {
                    localList.add(createTabFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getAllEmojiTabs: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localList;
    }

    public static DBEmojiTab getEmojiTab(int tabId) {
        DBEmojiTab localList = null;
        Cursor cursor = null;

        try {
            String sql = String.format("SELECT %s FROM %s WHERE tabId = '%s'", SQL_ALL_COLUMN, "emojitab", tabId);
            cursor = ConversationDatabaseHelper.getDatabase().rawQuery(sql, null);

            // If several rows share the tabId, only the first one returned is mapped; no row
            // leaves the result null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                localList = createTabFromCursor(cursor);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getEmojiTab: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localList;
    }

    /**
     * Inserts a new row without checking existEmojiTab, so callers choose between this and
     * updateTab; returns the row id or -1.
     */
    public static long saveEmojiTab(DBEmojiTab emojiTab) {
        long result = -1;

        try {
            ContentValues values = new ContentValues();
            values.put("tabId", emojiTab.tabId);
            values.put("version", emojiTab.version);
            values.put("imgUrl", emojiTab.imgUrl);
            values.put("tabUrl", emojiTab.tabUrl);
            values.put("zipUrl", emojiTab.zipUrl);
            values.put("name", emojiTab.name);
            values.put("md5", emojiTab.md5);
            values.put("descr", emojiTab.descr);
            values.put("reserve1", emojiTab.reserve1);
            values.put("reserve2", emojiTab.reserve2);
            values.put("reserve3", emojiTab.reserve3);

            result = ConversationDatabaseHelper.getDatabase().insert("emojitab", null, values);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveEmojiTab: ", e);
        }

        return result;
    }

    /**
     * Overwrites every stored field except tabId and the reserve columns on rows matching the
     * tab's tabId; no match means nothing changes and nothing is reported.
     */
    public static void updateTab(DBEmojiTab dbEmojiTab) {
        // values are bound as arguments so quotes in tab data cannot break the statement
        String sql = String.format("UPDATE %s SET version = ?, imgUrl = ?, tabUrl = ?, zipUrl = ?, name = ?, md5 = ?, descr = ? WHERE tabId = ?", "emojitab");
        // Argument order must follow the placeholders: the seven values first, then tabId for the
        // WHERE clause.
        Object[] args = new Object[]{dbEmojiTab.version, dbEmojiTab.imgUrl, dbEmojiTab.tabUrl, dbEmojiTab.zipUrl, dbEmojiTab.name, dbEmojiTab.md5, dbEmojiTab.descr, dbEmojiTab.tabId};
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, args);
        } catch (Exception localException) {
            LogProxy.e(TAG, "updateTabVersion: ", localException);
        }
    }

    /**
     * Changes only the version column, binding newVersion and tabId in placeholder order.
     */
    public static void updateTabVersion(int tabId, String newVersion) {
        String sql = String.format("UPDATE %s SET version = ? WHERE tabId = ?", "emojitab");
        try {
            ConversationDatabaseHelper.getDatabase().execSQL(sql, new Object[]{newVersion, tabId});
        } catch (Exception localException) {
            LogProxy.e(TAG, "updateTabVersion: ", localException);
        }
    }
}
