/*
 * Static wrapper over EmojiDaoImpl for stored emoji rows: saving one, deleting every row of an
 * emoji type and reading every row of a type. Each call catches exceptions, logs them at debug
 * level and falls back to false, no action or null.
 */
package jd.jszt.chatmodel.database.dao;

import java.util.ArrayList;

import jd.jszt.chatmodel.database.table.DBEmoji;
import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * @Description Emoji数据库操作
 */

public class EmojiDao {
    private static final String TAG = "EmojiDao";

    /**
     * 插入一条Emoji消息
     */
    public static boolean saveEmoji(final DBEmoji msg) {
        try {
            // True only when EmojiDaoImpl.saveEmoji returns something other than -1L.
            if (-1L != EmojiDaoImpl.saveEmoji(msg)) {
                return true;
            }

        } catch (Exception e) {
            LogProxy.d(TAG, "saveEmoji err->", e);
        }
        return false;
    }

    /**
     * 删除所有emoji_type的Emoji
     */
    public static void deleteEmojis(int emoji_type) {
        try {
            EmojiDaoImpl.deleteEmoji(emoji_type);
        } catch (Exception e) {
            LogProxy.d(TAG, "deleteEmoji err->", e);
        }
    }


    /**
     * 取出emoji_type所有Emoji表情
     */
    public static ArrayList<DBEmoji> getAllEmojis(int emoji_type) {
        try {
            return EmojiDaoImpl.getAllEmojis(emoji_type);
        } catch (Exception e) {
            LogProxy.d(TAG, "getAllEmojis err->", e);
        }
        return null;
    }
}
