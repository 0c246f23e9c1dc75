package com.velvafen.config.data.db;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and checks the schema of AppDatabase: table config_table holds ConfigResult.ResultBean,
 * with id as the auto-generated primary key.
 */
class AppOpenHelperDelegate extends RoomOpenHelper.Delegate {
    private final AppDatabase_Impl mDatabase;

    AppOpenHelperDelegate(AppDatabase_Impl database, int version) {
        super(version);
        mDatabase = database;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `paramId` INTEGER NOT NULL, `paramName` TEXT, `paramValue` TEXT, `version` INTEGER NOT NULL, `type` INTEGER NOT NULL, `delFlag` INTEGER NOT NULL)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(AppDatabase_Impl.IDENTITY_HASH));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `config_table`");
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

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsConfigTable = new HashMap<String, TableInfo.Column>(8);
        _columnsConfigTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("paramId", new TableInfo.Column("paramId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("paramName", new TableInfo.Column("paramName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("paramValue", new TableInfo.Column("paramValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigTable.put("delFlag", new TableInfo.Column("delFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoConfigTable = new TableInfo("config_table", _columnsConfigTable,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingConfigTable = TableInfo.read(_db, "config_table");
        if (!_infoConfigTable.equals(_existingConfigTable)) {
            return new RoomOpenHelper.ValidationResult(false, "config_table(com.velvafen.config.been.ConfigResult.ResultBean).\n"
                    + " Expected:\n" + _infoConfigTable + "\n"
                    + " Found:\n" + _existingConfigTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
