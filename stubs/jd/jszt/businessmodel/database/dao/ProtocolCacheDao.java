/**
 * Stand-in for the protocol cache of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * receipt packets (read, received, delete acks) that were sent but not yet acknowledged, kept in the conversation
 * database's "protocol_cache" table by packet id (its class, type, JSON and time) until the server's ack removes
 * them.
 */
package jd.jszt.businessmodel.database.dao;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class ProtocolCacheDao {
    private static final String TAG = "ProtocolCacheDao";
    public static final String TABLE = "protocol_cache";

    public static void saveProtocolCache(BaseMessage packet) {
        if (packet == null || packet.id == null) {
            return;
        }
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("msgId", packet.id);
            values.put("clazz", packet.getClass().getName());
            values.put("type", packet.type);
            values.put("packet", packet.toJson());
            values.put("timestamp", System.currentTimeMillis());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveProtocolCache: ", e);
        }
    }

    public static void deleteCache(String msgId) {
        if (msgId == null) {
            return;
        }
        try {
            SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
            if (db != null) {
                db.delete(TABLE, "msgId = ?", new String[]{msgId});
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteCache: ", e);
        }
    }
}
