package com.velvafen.config.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * MD5 of the CREATE TABLE statement in AppOpenHelperDelegate; Room stores it in
     * room_master_table and compares it when the database opens, so it must change with the schema.
     */
    static final String IDENTITY_HASH = "98ac9f0bc8e4d6434bb66dec0c5b6669";

    private volatile ConfigDao _configDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new AppOpenHelperDelegate(this, 1),
                IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "config_table");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `config_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ConfigDao configDao() {
        if (_configDao != null) {
            return _configDao;
        } else {
            synchronized(this) {
                if(_configDao == null) {
                    _configDao = new ConfigDaoImpl(this);
                }
                return _configDao;
            }
        }
    }

    /**
     * Called by AppOpenHelperDelegate, which cannot reach RoomDatabase's protected members itself.
     */
    void dispatchOnCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback _callback : mCallbacks) {
                _callback.onCreate(_db);
            }
        }
    }

    void dispatchOnOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback _callback : mCallbacks) {
                _callback.onOpen(_db);
            }
        }
    }

    void dispatchOnDestructiveMigration(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
            for (RoomDatabase.Callback _callback : mCallbacks) {
                _callback.onDestructiveMigration(_db);
            }
        }
    }
}
