/*
 * Static SQLite access to the table named by UserInfoDatabaseHelper.DATABASE_NAME, which holds
 * pin, appId, aid, token, cr and myPin for each row. Each method fetches the database from
 * UserInfoDatabaseHelper.getDatabase, so the helper must be created first. Before that, the call
 * yields null, and the resulting exception is caught and logged. The method then returns its
 * default: an empty list, null, -1 or 0. Reads map cursor columns by name into UserInfoEntity, and
 * writes build ContentValues from the same fields, leaving id to the database.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;

public class UserInfoDaoImpl {

    private static final String TAG = "UserInfoDaoImpl";

    public static void closeDb() {
        try {
            UserInfoDatabaseHelper.closeDb();
        } catch (Exception e) {
            LogProxy.e(TAG, "close: ", e);
        }
    }

    public static void deleteUserInfo() {
        try {
            // A null where clause removes every row, not just the current account.
            UserInfoDatabaseHelper.getDatabase().delete(UserInfoDatabaseHelper.DATABASE_NAME, null, null);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteUserInfo: ", e);
        }
    }

    public static List<UserInfoEntity> getUserInfo() {
        List<UserInfoEntity> allUserInfo = new ArrayList<>();
        Cursor cursor = null;
        try {
            // There is no selection or ordering, so all rows come back in whatever order SQLite
            // returns them.
            cursor = UserInfoDatabaseHelper.getDatabase().query(UserInfoDatabaseHelper.DATABASE_NAME, new String[]{"id", "pin", "appId", "aid", "token", "cr", "myPin"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                userInfo.pin = cursor.getString(cursor.getColumnIndex("pin"));
                userInfo.appId = cursor.getString(cursor.getColumnIndex("appId"));
                userInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
                userInfo.token = cursor.getString(cursor.getColumnIndex("token"));
                userInfo.cr = cursor.getString(cursor.getColumnIndex("cr"));
                userInfo.myPin = cursor.getString(cursor.getColumnIndex("myPin"));
                allUserInfo.add(userInfo);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUserInfo: ", e);
        } finally {
            // The cursor is closed in finally so it is released even when a column read throws
            // partway through.
            if (cursor != null) {
                cursor.close();
            }

        }
        return allUserInfo;
    }


    public static long insert(UserInfoEntity entity) {
        // Stays -1 if the insert throws; SQLite's insert also returns -1 on failure, so callers
        // see one failure value either way.
        long id = -1L;
        try {
            ContentValues values = new ContentValues();
            values.put("pin", entity.pin);
            values.put("appId", entity.appId);
            values.put("aid", entity.aid);
            values.put("token", entity.token);
            values.put("cr", entity.cr);
            values.put("myPin", entity.myPin);
            id = UserInfoDatabaseHelper.getDatabase().insert(UserInfoDatabaseHelper.DATABASE_NAME, (String) null, values);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }
        return id;
    }

    /**
     * 该方法只用更新上一个pin 的token aid cr
     */
    public static int removeInfoWithOutPin() {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("token", "");
            values.put("aid", "");
            values.put("cr", "");
            // With no where clause this blanks token, aid and cr on every row while pin, appId and
            // myPin stay, so MyAccount.hasUserInfo reports false afterwards.
            id = UserInfoDatabaseHelper.getDatabase().update(UserInfoDatabaseHelper.DATABASE_NAME, values, null, null);
        } catch (Exception e) {
            LogProxy.e(TAG, "removeInfoWithOutPin: ", e);
        }
        return id;
    }

    public static int update(UserInfoEntity entity) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("pin", entity.pin);
            values.put("appId", entity.appId);
            values.put("aid", entity.aid);
            values.put("token", entity.token);
            values.put("cr", entity.cr);
            values.put("myPin", entity.myPin);
            // There is also no where clause here, so every row is overwritten with this entity's
            // values whatever its pin and appId; the result is the count of rows changed.
            id = UserInfoDatabaseHelper.getDatabase().update(UserInfoDatabaseHelper.DATABASE_NAME, values, null, null);
        } catch (Exception e) {
            LogProxy.e(TAG, "update: ", e);
        }
        return id;
    }

    public static int updateAid(String pin, String appId, String aid) {
        int id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("aid", aid);
            // Only rows matching both pin and appId get the new aid; the result is 0 if none match
            // or on error.
            id = UserInfoDatabaseHelper.getDatabase().update(UserInfoDatabaseHelper.DATABASE_NAME, values, "pin=? AND appId=?", new String[]{pin, appId});
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAid: ", e);
        }
        return id;
    }

    public static UserInfoEntity getUserInfo(String pin, String appId) {
        UserInfoEntity userInfo = null;
        Cursor cursor = null;
        try {
            cursor = UserInfoDatabaseHelper.getDatabase().query(UserInfoDatabaseHelper.DATABASE_NAME, new String[]{"id", "pin", "appId", "aid", "token", "cr", "myPin"}, "pin=? and appId=?", new String[]{pin, appId}, null, null, null);
            // Only the first matching row is read; further rows with the same pin and appId are
            // ignored, and null is returned when none match.
            if (cursor != null && cursor.moveToNext()) {
                userInfo = new UserInfoEntity();
                userInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                userInfo.pin = cursor.getString(cursor.getColumnIndex("pin"));
                userInfo.appId = cursor.getString(cursor.getColumnIndex("appId"));
                userInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
                userInfo.token = cursor.getString(cursor.getColumnIndex("token"));
                userInfo.cr = cursor.getString(cursor.getColumnIndex("cr"));
                userInfo.myPin = cursor.getString(cursor.getColumnIndex("myPin"));
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "getUserInfo: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return userInfo;
    }

}
