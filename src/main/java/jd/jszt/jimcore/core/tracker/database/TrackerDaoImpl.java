/*
 * Static access to the "tracker" table through the shared database from TrackerDatabaseHelper.
 * Every method catches and logs its own exceptions, so failures show up as -1, an empty or partial
 * list, or no effect. When the helper has not been created, getDatabase returns null, and the
 * resulting NullPointerException is handled the same way.
 */
package jd.jszt.jimcore.core.tracker.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;

public class TrackerDaoImpl {
    private static final String TAG = "UserInfoDaoImpl";

    /**
     * 保存追踪信息到数据库
     */
    public static long insert(TrackerEntity tracker) {
        // The method returns -1 when an exception occurs, and also when the database insert itself
        // reports failure.
        long insertId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            // id is left out so that the AUTOINCREMENT primary key assigns it.
            contentValues.put("host", tracker.host);
            contentValues.put("address", tracker.address);
            contentValues.put("port", tracker.port);
            contentValues.put("type", tracker.type);
            contentValues.put("https", tracker.https);
            contentValues.put("ssl", tracker.ssl);
            insertId = TrackerDatabaseHelper.getDatabase().insert("tracker", null, contentValues);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }
        return insertId;
    }


    public static List<TrackerEntity> getAll() {
        Cursor cursor = null;
        List<TrackerEntity> trackerList = new ArrayList<>();
        try {
            // Selects every row, in no specified order. The column names must match the table
            // created in TrackerDatabaseHelper.onCreate.
            cursor = TrackerDatabaseHelper.getDatabase().query("tracker", new String[]{"id", "host", "address", "port", "type", "https", "ssl"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                TrackerEntity entity = new TrackerEntity();
                entity.id = cursor.getLong(cursor.getColumnIndex("id"));
                entity.host = cursor.getString(cursor.getColumnIndex("host"));
                entity.address = cursor.getString(cursor.getColumnIndex("address"));
                entity.port = cursor.getInt(cursor.getColumnIndex("port"));
                entity.type = cursor.getInt(cursor.getColumnIndex("type"));
                entity.https = cursor.getInt(cursor.getColumnIndex("https"));
                entity.ssl = cursor.getInt(cursor.getColumnIndex("ssl"));
                trackerList.add(entity);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUserInfo: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If reading fails partway through, the rows read so far are still returned.
        return trackerList;
    }

    /**
     * 按id从数据库中移除追踪信息
     */
    public static void delete(long id) {
        try {
            // The id is bound as a parameter. A missing id deletes nothing and raises no error.
            TrackerDatabaseHelper.getDatabase().delete("tracker", "id" + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LogProxy.e(TAG, "delete: ", e);
        }
    }

    public static void deleteAll() {
        try {
            TrackerDatabaseHelper.getDatabase().delete("tracker", null, null);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAll: ", e);
        }
    }

    public static void closeDb() {
        try {
            TrackerDatabaseHelper.closeDb();
        } catch (Exception e) {
            LogProxy.e(TAG, "closeDb: ", e);
        }
    }
}
