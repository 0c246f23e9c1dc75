package com.velvafen.liblog.base.room;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and checks the schema of LogDatabase. The column names are the ones the DAO queries use:
 * clientUnixTime is stored as createTime, and SendSuccessRecord's day, send and success as
 * dayInYear, countSend and countSuccess. response_monitor matches the table Migration1_2 creates.
 */
class LogOpenHelperDelegate extends RoomOpenHelper.Delegate {
    private final LogDatabase_Impl mDatabase;

    LogOpenHelperDelegate(LogDatabase_Impl database, int version) {
        super(version);
        mDatabase = database;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `logId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `jsonData` TEXT, `uploadCount` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnosis` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `logId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `jsonData` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `send_success_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dayInYear` TEXT NOT NULL, `logId` TEXT NOT NULL, `countSend` INTEGER NOT NULL, `countSuccess` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `response_monitor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `domain` TEXT, `uri` TEXT, `status` TEXT, `cost` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(LogDatabase_Impl.IDENTITY_HASH));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_log`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnosis`");
        _db.execSQL("DROP TABLE IF EXISTS `send_success_record`");
        _db.execSQL("DROP TABLE IF EXISTS `response_monitor`");
        mDatabase.dispatchOnDestructiveMigration(_db);
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        mDatabase.dispatchOnCreate(_db);
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase _db) {
        mDatabase.dispatchOnOpen(_db);
    }

    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase _db, String table, String entity,
            HashMap<String, TableInfo.Column> columns) {
        final TableInfo _info = new TableInfo(table, columns,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppLog = new HashMap<String, TableInfo.Column>(6);
        _columnsAppLog.put("id", column("id", "INTEGER", false, 1));
        _columnsAppLog.put("logId", column("logId", "TEXT", true, 0));
        _columnsAppLog.put("createTime", column("createTime", "INTEGER", true, 0));
        _columnsAppLog.put("jsonData", column("jsonData", "TEXT", false, 0));
        _columnsAppLog.put("uploadCount", column("uploadCount", "INTEGER", true, 0));
        _columnsAppLog.put("updateTime", column("updateTime", "INTEGER", true, 0));
        RoomOpenHelper.ValidationResult _result = check(_db, "app_log",
                "com.velvafen.liblog.base.entity.db.AppLogEntity", _columnsAppLog);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsDiagnosis = new HashMap<String, TableInfo.Column>(4);
        _columnsDiagnosis.put("id", column("id", "INTEGER", false, 1));
        _columnsDiagnosis.put("logId", column("logId", "TEXT", true, 0));
        _columnsDiagnosis.put("createTime", column("createTime", "INTEGER", true, 0));
        _columnsDiagnosis.put("jsonData", column("jsonData", "TEXT", false, 0));
        _result = check(_db, "diagnosis", "com.velvafen.liblog.base.entity.db.DiagnosisEntity", _columnsDiagnosis);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsSendSuccessRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsSendSuccessRecord.put("id", column("id", "INTEGER", false, 1));
        _columnsSendSuccessRecord.put("dayInYear", column("dayInYear", "TEXT", true, 0));
        _columnsSendSuccessRecord.put("logId", column("logId", "TEXT", true, 0));
        _columnsSendSuccessRecord.put("countSend", column("countSend", "INTEGER", true, 0));
        _columnsSendSuccessRecord.put("countSuccess", column("countSuccess", "INTEGER", true, 0));
        _columnsSendSuccessRecord.put("createTime", column("createTime", "INTEGER", true, 0));
        _result = check(_db, "send_success_record", "com.velvafen.liblog.base.entity.db.SendSuccessRecord",
                _columnsSendSuccessRecord);
        if (!_result.isValid) {
            return _result;
        }
        final HashMap<String, TableInfo.Column> _columnsResponseMonitor = new HashMap<String, TableInfo.Column>(6);
        _columnsResponseMonitor.put("id", column("id", "INTEGER", false, 1));
        _columnsResponseMonitor.put("domain", column("domain", "TEXT", false, 0));
        _columnsResponseMonitor.put("uri", column("uri", "TEXT", false, 0));
        _columnsResponseMonitor.put("status", column("status", "TEXT", false, 0));
        _columnsResponseMonitor.put("cost", column("cost", "INTEGER", true, 0));
        _columnsResponseMonitor.put("createTime", column("createTime", "INTEGER", true, 0));
        return check(_db, "response_monitor", "com.velvafen.liblog.base.entity.db.ResponseMonitorEntity",
                _columnsResponseMonitor);
    }
}
