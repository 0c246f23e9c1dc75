/**
 * Stand-in for the conversation database of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt),
 * which no registry serves: the tables of the chat model's DAOs that are built (emoji tabs and their emojis, the
 * protocol cache, the recent conversations, the chat messages).
 */
package jd.jszt.businessmodel.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class ConversationDatabaseHelper extends AbstractDatabaseHelper {
    private static final String TAG = "ConversationDatabaseHelper";
    public static final String DATABASE_NAME = "conversation";
    private static final int DATABASE_VERSION = 1;
    private static ConversationDatabaseHelper sInstance;

    public ConversationDatabaseHelper(Context context, String name, String path, int version) {
        super(context, name, path, version);
    }

    public static ConversationDatabaseHelper create(Context context, AbstractDatabaseHelper.Builder.Configuration configuration) {
        synchronized (ConversationDatabaseHelper.class) {
            if (sInstance == null) {
                sInstance = (ConversationDatabaseHelper) new Builder(context, ConversationDatabaseHelper.class,
                        DATABASE_VERSION, configuration).create();
            }
            return sInstance;
        }
    }

    public static synchronized ConversationDatabaseHelper getInstance() {
        return sInstance;
    }

    /** Null until create has run or after closeDb. */
    public static synchronized SQLiteDatabase getDatabase() {
        return sInstance != null ? sInstance.getWritableDatabase() : null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS `emojitab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tabId` INTEGER NOT NULL, `version` TEXT, `imgUrl` TEXT, `tabUrl` TEXT, `zipUrl` TEXT, `name` TEXT, `md5` TEXT, `descr` TEXT, `reserve1` TEXT, `reserve2` TEXT, `reserve3` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `emoji` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tabId` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `name` TEXT, `desc` TEXT, `emojiId` INTEGER NOT NULL, `reserve1` TEXT, `reserve2` TEXT, `reserve3` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `protocol_cache` (`msgId` TEXT PRIMARY KEY NOT NULL, `clazz` TEXT, `type` TEXT, `packet` TEXT, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chatMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` TEXT, `msgType` INTEGER NOT NULL, `mid` INTEGER NOT NULL, `sessionId` TEXT, `msg` TEXT, `timestamp` INTEGER NOT NULL, `sentTimestamp` INTEGER NOT NULL, `gid` TEXT, `sender` TEXT, `senderApp` TEXT, `receiver` TEXT, `receiverApp` TEXT, `ext` TEXT, `expire` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `tState` INTEGER NOT NULL, `state` INTEGER NOT NULL, `readState` INTEGER NOT NULL, `search` TEXT, `type` INTEGER NOT NULL, `venderId` TEXT, `entry` TEXT, `groupId` TEXT, `param` TEXT, `chatinfo` TEXT, `keyWordPrompt` TEXT, `urlPromptMap` TEXT, `contentTranslate` TEXT, `actionCode` TEXT, `flag` INTEGER NOT NULL, `failureBody` TEXT, `packet` TEXT, `root` INTEGER NOT NULL, `replyBean` TEXT, `replyMid` INTEGER NOT NULL, `urlCheck` INTEGER NOT NULL, `taskCheck` INTEGER NOT NULL, `taskState` INTEGER NOT NULL, `taskResult` TEXT, `reserve1` TEXT, `reserve2` TEXT, `reserve3` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `tPin` TEXT, `tApp` TEXT, `type` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `msgId` TEXT, `draft` TEXT, `mid` INTEGER NOT NULL, `maxReadMid` INTEGER NOT NULL, `lastMid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `sortTimestamp` INTEGER NOT NULL, `opt` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `content` TEXT, `state` INTEGER NOT NULL, `mediaState` INTEGER NOT NULL, `venderId` TEXT, `reserve1` TEXT, `reserve2` TEXT, `reserve3` TEXT)");
    }

    public static void copyDb() {
        AbstractDatabaseHelper.copyDb(sInstance);
    }

    public static void closeDb() {
        try {
            if (sInstance != null) {
                sInstance.close();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, "closeDb: ", e);
        } finally {
            sInstance = null;
        }
    }
}
