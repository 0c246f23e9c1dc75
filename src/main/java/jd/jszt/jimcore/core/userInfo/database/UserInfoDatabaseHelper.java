/*
 * Holds the one process-wide helper for the user-info database and hands out its writable database
 * to the DAO layer. getDatabase returns nothing until create has run. closeDb closes the database
 * and drops the instance, after which getDatabase yields null until create is called again.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class UserInfoDatabaseHelper extends AbstractDatabaseHelper {
    private static final String TAG = "UserInfoDatabaseHelper";
    public static final String DATABASE_NAME = "userInfo";
    private static final int DATABASE_VERSION = 1;
    private static UserInfoDatabaseHelper sInstance;

    public static UserInfoDatabaseHelper create(Context context, AbstractDatabaseHelper.Builder.Configuration config) {
        synchronized (UserInfoDatabaseHelper.class) {
            if (sInstance == null) {
                synchronized (UserInfoDatabaseHelper.class) {
                    if (sInstance == null) {
                        // Built through the base class Builder with version 1, the same value as
                        // DATABASE_VERSION.
                        sInstance = (UserInfoDatabaseHelper) (new Builder(context, UserInfoDatabaseHelper.class, 1, config)).create();
                    }
                }
            }
            return sInstance;
        }
    }

    public UserInfoDatabaseHelper(Context context, String name, String databaseName, int version) {
        super(context, name, databaseName, version);
    }

    public static synchronized UserInfoDatabaseHelper getInstance() {
        return sInstance;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        SQLiteOpenHelper helper = sInstance;
        // Returns null instead of throwing when create has not run or closeDb has cleared the
        // instance.
        return helper != null ? helper.getWritableDatabase() : null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // The table name equals DATABASE_NAME; id is an autoincrement key, and all other columns
        // are nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `userInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pin` TEXT, `appId` TEXT, `aid` TEXT, `token` TEXT, `cr` TEXT, `myPin` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds no schema change of its own; only the base class upgrade logic runs.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    public static void closeDb() {
        try {
            SQLiteOpenHelper helper = sInstance;
            if (helper != null) {
                helper.getWritableDatabase().close();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, "close: ", e);
        } finally {
            // Cleared in finally so the instance is dropped even when closing throws.
            sInstance = null;
        }

    }

    public static void copyDb() {
        LogProxy.d(TAG, "copyDb() called");
        AbstractDatabaseHelper.copyDb(sInstance);
    }
}
