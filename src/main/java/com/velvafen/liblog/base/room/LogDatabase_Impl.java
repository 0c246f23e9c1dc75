package com.velvafen.liblog.base.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LogDatabase_Impl extends LogDatabase {
    /**
     * MD5 of the CREATE TABLE statements in LogOpenHelperDelegate; Room stores it in
     * room_master_table and compares it when the database opens, so it must change with the schema.
     */
    static final String IDENTITY_HASH = "3c259c91328eaeb328da72fc147cb32b";

    private volatile RealTimeLogDao _realTimeLogDao;

    private volatile DiagnosisLogDao _diagnosisLogDao;

    private volatile SendSuccessRecordDao _sendSuccessRecordDao;

    private volatile ResponseMonitorDao _responseMonitorDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new LogOpenHelperDelegate(this, 2),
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
        return new InvalidationTracker(this, "app_log", "diagnosis", "send_success_record", "response_monitor");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `app_log`");
            _db.execSQL("DELETE FROM `diagnosis`");
            _db.execSQL("DELETE FROM `send_success_record`");
            _db.execSQL("DELETE FROM `response_monitor`");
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
    public RealTimeLogDao realTimeLogDao() {
        if (_realTimeLogDao != null) {
            return _realTimeLogDao;
        } else {
            synchronized(this) {
                if(_realTimeLogDao == null) {
                    _realTimeLogDao = new RealTimeLogDaoImpl(this);
                }
                return _realTimeLogDao;
            }
        }
    }

    @Override
    public DiagnosisLogDao diagnosisLogDao() {
        if (_diagnosisLogDao != null) {
            return _diagnosisLogDao;
        } else {
            synchronized(this) {
                if(_diagnosisLogDao == null) {
                    _diagnosisLogDao = new DiagnosisLogDaoImpl(this);
                }
                return _diagnosisLogDao;
            }
        }
    }

    @Override
    public SendSuccessRecordDao sendSuccessRecordDao() {
        if (_sendSuccessRecordDao != null) {
            return _sendSuccessRecordDao;
        } else {
            synchronized(this) {
                if(_sendSuccessRecordDao == null) {
                    _sendSuccessRecordDao = new SendSuccessRecordDaoImpl(this);
                }
                return _sendSuccessRecordDao;
            }
        }
    }

    @Override
    public ResponseMonitorDao ResponseMonitorDao() {
        if (_responseMonitorDao != null) {
            return _responseMonitorDao;
        } else {
            synchronized(this) {
                if(_responseMonitorDao == null) {
                    _responseMonitorDao = new ResponseMonitorDaoImpl(this);
                }
                return _responseMonitorDao;
            }
        }
    }

    /**
     * Called by LogOpenHelperDelegate, which cannot reach RoomDatabase's protected members itself.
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
