/*
 * Concrete Room database behind LogDatabase: it builds the SQLite open helper, tracks invalidation
 * for the "Log" table, wipes that table on request, and lazily creates the single LogDaoImpl bound
 * to this database. createOpenHelper wraps a LogOpenHelperDelegate in a RoomOpenHelper and lets
 * the configured factory create the helper under the configured name.
 */
package com.velvafen.smart.user.log;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class LogDatabase_Impl extends LogDatabase {
    private volatile LogDao _logDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new LogOpenHelperDelegate(this, 1),
                "ac5b62a7f4bca351d55fd9d0f9800616", "d1ec51c1638d643ef4173d053c3e8891");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Log");
    }

    @Override
    public void clearAllTables() {
        // This check runs first so that the delete and VACUUM below are refused on the main thread
        // unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Log`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, after endTransaction, because VACUUM
            // cannot run inside a transaction; the inTransaction check skips it while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LogDao getLogDao() {
        // The volatile field lets this fast path skip the lock once the DAO exists; the check is
        // repeated under the lock so that only one LogDaoImpl is created.
        if (_logDao != null) {
            return _logDao;
        } else {
            synchronized(this) {
                if(_logDao == null) {
                    _logDao = new LogDaoImpl(this);
                }
                return _logDao;
            }
        }
    }
}
