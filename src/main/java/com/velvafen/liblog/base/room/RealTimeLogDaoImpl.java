package com.velvafen.liblog.base.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvafen.liblog.base.entity.db.AppLogEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RealTimeLogDaoImpl implements RealTimeLogDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AppLogEntity> __insertionAdapterOfAppLogEntity;

    private final EntityDeletionOrUpdateAdapter<AppLogEntity> __deletionAdapterOfAppLogEntity;

    private final EntityDeletionOrUpdateAdapter<AppLogEntity> __updateAdapterOfAppLogEntity;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUploadCountByLogId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByLogId;

    public RealTimeLogDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppLogEntity = new EntityInsertionAdapter<AppLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `app_log` (`id`,`logId`,`createTime`,`jsonData`,`uploadCount`,`updateTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppLogEntity value) {
                bindAppLogEntity(stmt, value);
            }
        };
        this.__deletionAdapterOfAppLogEntity = new EntityDeletionOrUpdateAdapter<AppLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `app_log` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppLogEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfAppLogEntity = new EntityDeletionOrUpdateAdapter<AppLogEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `app_log` SET `id` = ?,`logId` = ?,`createTime` = ?,`jsonData` = ?,`uploadCount` = ?,`updateTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppLogEntity value) {
                bindAppLogEntity(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }
            }
        };
        this.__preparedStmtOfUpdateUploadCountByLogId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update app_log set uploadCount = uploadCount + 1 where logId = ?";
            }
        };
        this.__preparedStmtOfDeleteByLogId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from app_log where logId = ?";
            }
        };
    }

    private static void bindAppLogEntity(SupportSQLiteStatement stmt, AppLogEntity value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId());
        }
        if (value.getLogId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getLogId());
        }
        stmt.bindLong(3, value.getClientUnixTime());
        if (value.getJsonData() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getJsonData());
        }
        stmt.bindLong(5, value.getUploadCount());
        stmt.bindLong(6, value.getUpdateTime());
    }

    @Override
    public long insert(final AppLogEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfAppLogEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final Collection<AppLogEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfAppLogEntity.insertAndReturnIdsList(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AppLogEntity> selectByTime(final long timeMill, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from app_log where createTime < ? limit ?", 2);
        _statement.bindLong(1, timeMill);
        _statement.bindLong(2, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
            final int _cursorIndexOfClientUnixTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
            final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadCount");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final List<AppLogEntity> _result = new ArrayList<AppLogEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppLogEntity _item = new AppLogEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getLong(_cursorIndexOfId));
                }
                _item.setLogId(_cursor.getString(_cursorIndexOfLogId));
                _item.setClientUnixTime(_cursor.getLong(_cursorIndexOfClientUnixTime));
                _item.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
                _item.setUploadCount(_cursor.getInt(_cursorIndexOfUploadCount));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getTotalCountBefore(final long timeMill) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(id) from app_log where createTime < ?", 1);
        _statement.bindLong(1, timeMill);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateUploadCountByLogId(final int uploadCount, final String logId) {
        // uploadCount has no placeholder in the SQL, so only logId is bound.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadCountByLogId.acquire();
        if (logId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, logId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUploadCountByLogId.release(_stmt);
        }
    }

    @Override
    public int deleteByLogId(final String logId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLogId.acquire();
        if (logId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, logId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByLogId.release(_stmt);
        }
    }

    @Override
    public int updateUploadCountByEntity(final Collection<AppLogEntity> entities) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfAppLogEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByEntity(final Collection<AppLogEntity> entities) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfAppLogEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByLogIdList(final Collection<String> logIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from app_log where logId in (");
        final int _inputSize = logIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : logIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
