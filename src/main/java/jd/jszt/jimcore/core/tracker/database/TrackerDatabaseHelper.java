/*
 * Holds the single helper for the "tracker" database, which is built through
 * AbstractDatabaseHelper.Builder. create must run before getDatabase returns anything but null.
 * closeDb discards the instance, so the database has to be created again before further use.
 * onCreate defines the one table that TrackerDaoImpl reads and writes.
 */
package jd.jszt.jimcore.core.tracker.database;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

/**
 * 主要用于tracker服务信息的缓存跟读取
 */
public class TrackerDatabaseHelper extends AbstractDatabaseHelper {
    private static final String TAG = "UserInfoDatabaseHelper";

    private static TrackerDatabaseHelper sInstance;
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "tracker";

    public static void copyDb() {
        LogProxy.d(TAG, "copyDb() called");
        // Passes the current singleton, which is null before create has run and after closeDb.
        AbstractDatabaseHelper.copyDb(sInstance);
    }

    public static synchronized TrackerDatabaseHelper getInstance() {
        return sInstance;
    }

    public TrackerDatabaseHelper(Context context, String dbName, String dbPath, int dbVersion) {
        super(context, dbName, dbPath, dbVersion);
    }

    public static TrackerDatabaseHelper create(Context context, AbstractDatabaseHelper.Builder.Configuration configuration) {
        synchronized (TrackerDatabaseHelper.class) {
            // Only the first call builds the helper. Later calls return the existing instance and
            // ignore their configuration argument.
            if (sInstance == null) {
                synchronized (TrackerDatabaseHelper.class) {
                    if (sInstance == null) {
                        AbstractDatabaseHelper.Builder builder = new AbstractDatabaseHelper.Builder(context, TrackerDatabaseHelper.class, DATABASE_VERSION, configuration);
                        sInstance = (TrackerDatabaseHelper) builder.create();
                    }
                }
            }
            return sInstance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The integer columns are NOT NULL and map to the int fields of TrackerEntity. host and
        // address may be null.
        super.onCreate(db);
        //创建表
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` TEXT, `address` TEXT, `port` INTEGER NOT NULL, `type` INTEGER NOT NULL, `https` INTEGER NOT NULL, `ssl` INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // Returns null when no helper exists. The DAO methods then throw and log the error instead
        // of touching the database.
        return sInstance != null ? sInstance.getWritableDatabase() : null;
    }

    public static void closeDb() {
        try {
            if (sInstance != null) {
                sInstance.close();
            }
        } catch (Throwable e) {
            LogProxy.e("UserInfoDatabaseHelper", "closeDb: ", e);
        } finally {
            // Cleared in finally, so a failed close still lets the next create build a fresh
            // helper.
            sInstance = null;
        }
    }
}
