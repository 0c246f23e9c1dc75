package jd.jszt.contactinfomodel.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.contactinfomodel.database.table.DbContactInfo;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.businessmodel.database.ConversationDatabaseHelper;

/**
 * Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: contact cards (by pin and app) and venders (by venderId, kept as the pin) in the conversation database's
 * "contact" table. Errors are logged; reads then give null.
 */
public class ContactInfoDao {
    private static final String TAG = "ContactInfoDao";
    public static final String TABLE = "contact";

    private static SQLiteDatabase db() {
        SQLiteDatabase db = ConversationDatabaseHelper.getDatabase();
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`key` TEXT PRIMARY KEY NOT NULL, `pin` TEXT, `appId` TEXT, `avatar` TEXT, `name` TEXT, `contactType` INTEGER NOT NULL)");
        }
        return db;
    }

    public static DbContactInfo getContactInfo(String pin, String app) {
        return query("contactType = 0 AND pin = ? AND appId = ?", new String[]{String.valueOf(pin), String.valueOf(app)});
    }

    public static DbContactInfo getVenderInfo(String venderId) {
        return query("contactType = 1 AND pin = ?", new String[]{String.valueOf(venderId)});
    }

    private static DbContactInfo query(String where, String[] args) {
        Cursor c = null;
        try {
            SQLiteDatabase db = db();
            if (db == null) {
                return null;
            }
            c = db.query(TABLE, null, where, args, null, null, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            DbContactInfo info = new DbContactInfo();
            info.key = c.getString(c.getColumnIndex("key"));
            info.pin = c.getString(c.getColumnIndex("pin"));
            info.appId = c.getString(c.getColumnIndex("appId"));
            info.avatar = c.getString(c.getColumnIndex("avatar"));
            info.name = c.getString(c.getColumnIndex("name"));
            info.contactType = c.getInt(c.getColumnIndex("contactType"));
            return info;
        } catch (Exception e) {
            LogProxy.e(TAG, "query: ", e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static void saveContactInfo(DbContactInfo info) {
        if (info == null || info.key == null) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("key", info.key);
            values.put("pin", info.pin);
            values.put("appId", info.appId);
            values.put("avatar", info.avatar);
            values.put("name", info.name);
            values.put("contactType", info.contactType);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveContactInfo: ", e);
        }
    }

    public static void updateContactInfo(String pin, String app, String name, String avatar) {
        update("contactType = 0 AND pin = ? AND appId = ?", new String[]{String.valueOf(pin), String.valueOf(app)}, name, avatar);
    }

    public static void updateVenderInfo(String venderId, String name, String avatar) {
        update("contactType = 1 AND pin = ?", new String[]{String.valueOf(venderId)}, name, avatar);
    }

    private static void update(String where, String[] args, String name, String avatar) {
        try {
            SQLiteDatabase db = db();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("avatar", avatar);
            db.update(TABLE, values, where, args);
        } catch (Exception e) {
            LogProxy.e(TAG, "update: ", e);
        }
    }
}
