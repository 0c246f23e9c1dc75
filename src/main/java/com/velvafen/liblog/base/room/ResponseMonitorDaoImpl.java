package com.velvafen.liblog.base.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvafen.liblog.base.entity.db.ResponseMonitorEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ResponseMonitorDaoImpl implements ResponseMonitorDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ResponseMonitorEntity> __insertionAdapterOfResponseMonitorEntity;

    private final EntityDeletionOrUpdateAdapter<ResponseMonitorEntity> __deletionAdapterOfResponseMonitorEntity;

    public ResponseMonitorDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResponseMonitorEntity = new EntityInsertionAdapter<ResponseMonitorEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `response_monitor` (`id`,`domain`,`uri`,`status`,`cost`,`createTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResponseMonitorEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getDomain() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDomain());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUri());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStatus());
                }
                stmt.bindLong(5, value.getCost());
                stmt.bindLong(6, value.getCreateTime());
            }
        };
        this.__deletionAdapterOfResponseMonitorEntity = new EntityDeletionOrUpdateAdapter<ResponseMonitorEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `response_monitor` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResponseMonitorEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
    }

    @Override
    public long insert(final ResponseMonitorEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfResponseMonitorEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ResponseMonitorEntity> selectByTime(final long timeMill, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from response_monitor where createTime < ? limit ?", 2);
        _statement.bindLong(1, timeMill);
        _statement.bindLong(2, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ResponseMonitorEntity> _result = new ArrayList<ResponseMonitorEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ResponseMonitorEntity _item = new ResponseMonitorEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getLong(_cursorIndexOfId));
                }
                _item.setDomain(_cursor.getString(_cursorIndexOfDomain));
                _item.setUri(_cursor.getString(_cursorIndexOfUri));
                _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item.setCost(_cursor.getLong(_cursorIndexOfCost));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByEntity(final Collection<ResponseMonitorEntity> entities) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfResponseMonitorEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
