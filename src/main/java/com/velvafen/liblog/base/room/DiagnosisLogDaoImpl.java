package com.velvafen.liblog.base.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvafen.liblog.base.entity.db.DiagnosisEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DiagnosisLogDaoImpl implements DiagnosisLogDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DiagnosisEntity> __insertionAdapterOfDiagnosisEntity;

    private final EntityDeletionOrUpdateAdapter<DiagnosisEntity> __deletionAdapterOfDiagnosisEntity;

    private final EntityDeletionOrUpdateAdapter<DiagnosisEntity> __updateAdapterOfDiagnosisEntity;

    public DiagnosisLogDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDiagnosisEntity = new EntityInsertionAdapter<DiagnosisEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `diagnosis` (`id`,`logId`,`createTime`,`jsonData`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosisEntity value) {
                bindDiagnosisEntity(stmt, value);
            }
        };
        this.__deletionAdapterOfDiagnosisEntity = new EntityDeletionOrUpdateAdapter<DiagnosisEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `diagnosis` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosisEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfDiagnosisEntity = new EntityDeletionOrUpdateAdapter<DiagnosisEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `diagnosis` SET `id` = ?,`logId` = ?,`createTime` = ?,`jsonData` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnosisEntity value) {
                bindDiagnosisEntity(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getId());
                }
            }
        };
    }

    private static void bindDiagnosisEntity(SupportSQLiteStatement stmt, DiagnosisEntity value) {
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
    }

    @Override
    public long insert(final DiagnosisEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfDiagnosisEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final Collection<DiagnosisEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfDiagnosisEntity.insertAndReturnIdsList(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DiagnosisEntity> selectByTime(final long timeMill, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from diagnosis where createTime < ? limit ?", 2);
        _statement.bindLong(1, timeMill);
        _statement.bindLong(2, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
            final int _cursorIndexOfClientUnixTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
            final List<DiagnosisEntity> _result = new ArrayList<DiagnosisEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DiagnosisEntity _item = new DiagnosisEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getLong(_cursorIndexOfId));
                }
                _item.setLogId(_cursor.getString(_cursorIndexOfLogId));
                _item.setClientUnixTime(_cursor.getLong(_cursorIndexOfClientUnixTime));
                _item.setJsonData(_cursor.getString(_cursorIndexOfJsonData));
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
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(id) from diagnosis where createTime < ?", 1);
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
    public void updateByEntity(final DiagnosisEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDiagnosisEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteByEntity(final Collection<DiagnosisEntity> entities) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfDiagnosisEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
