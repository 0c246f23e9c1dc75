/*
 * Thin static front for EmojiTabDaoImpl that catches exceptions, logs them at debug level and
 * returns false or null in their place.
 */
package jd.jszt.chatmodel.database.dao;

import java.util.ArrayList;

import jd.jszt.chatmodel.database.table.DBEmojiTab;
import jd.jszt.jimcommonsdk.log.LogProxy;

public class EmojiTabDao {

    private static final String TAG = "EmojiTabDao";

    public static void deleteTab(int tabId) {
        try {
            EmojiTabDaoImpl.deleteTab(tabId);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteTab err->", e);
        }
    }

    /**
     * Unlike the other calls, this and getAllEmojiTabs pass straight through without a catch of
     * their own.
     */
    public static boolean existEmojiTab(int tabId) {
        return EmojiTabDaoImpl.existEmojiTab(tabId);
    }

    public static ArrayList<DBEmojiTab> getAllEmojiTabs() {
        return EmojiTabDaoImpl.getAllEmojiTabs();
    }

    public static DBEmojiTab getEmojiTab(int tabId) {
        try {
            return EmojiTabDaoImpl.getEmojiTab(tabId);
        } catch (Exception e) {
            LogProxy.d(TAG, "getEmojiTab err->", e);
        }
        // Reached only when the lookup throws; a tab with no row also comes back as null from the
        // implementation.
        return null;
    }

    public static boolean saveEmojiTab(DBEmojiTab tab) {
        try {
            // The insert's row id becomes a boolean: -1, the failure value, gives false.
            return -1 != EmojiTabDaoImpl.saveEmojiTab(tab);
        } catch (Exception e) {
            LogProxy.d(TAG, "saveEmojiTab err->", e);
        }
        return false;
    }

    public static void updateTab(DBEmojiTab dbEmojiTab) {
        try {
            EmojiTabDaoImpl.updateTab(dbEmojiTab);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateTab err->", e);
        }
    }
}
