package com.velvafen.liblog.base.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvafen.liblog.base.entity.db.SendSuccessRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SendSuccessRecordDaoImpl implements SendSuccessRecordDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SendSuccessRecord> __insertionAdapterOfSendSuccessRecord;

    private final EntityDeletionOrUpdateAdapter<SendSuccessRecord> __deletionAdapterOfSendSuccessRecord;

    private final EntityDeletionOrUpdateAdapter<SendSuccessRecord> __updateAdapterOfSendSuccessRecord;

    private final SharedSQLiteStatement __preparedStmtOfUpdateByDay;

    public SendSuccessRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSendSuccessRecord = new EntityInsertionAdapter<SendSuccessRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `send_success_record` (`id`,`dayInYear`,`logId`,`countSend`,`countSuccess`,`createTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SendSuccessRecord value) {
                bindSendSuccessRecord(stmt, value);
            }
        };
        this.__deletionAdapterOfSendSuccessRecord = new EntityDeletionOrUpdateAdapter<SendSuccessRecord>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `send_success_record` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SendSuccessRecord value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfSendSuccessRecord = new EntityDeletionOrUpdateAdapter<SendSuccessRecord>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `send_success_record` SET `id` = ?,`dayInYear` = ?,`logId` = ?,`countSend` = ?,`countSuccess` = ?,`createTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SendSuccessRecord value) {
                bindSendSuccessRecord(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }
            }
        };
        this.__preparedStmtOfUpdateByDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update send_success_record set countSend = ?, countSuccess = ? where dayInYear = ?";
            }
        };
    }

    /**
     * Column names as the DAO's queries use them: day is dayInYear, send is countSend, success is
     * countSuccess and clientUnixTime is createTime.
     */
    private static void bindSendSuccessRecord(SupportSQLiteStatement stmt, SendSuccessRecord value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId());
        }
        if (value.getDay() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getDay());
        }
        if (value.getLogId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getLogId());
        }
        stmt.bindLong(4, value.getSend());
        stmt.bindLong(5, value.getSuccess());
        stmt.bindLong(6, value.getClientUnixTime());
    }

    private List<SendSuccessRecord> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "dayInYear");
            final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "countSend");
            final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "countSuccess");
            final int _cursorIndexOfClientUnixTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<SendSuccessRecord> _result = new ArrayList<SendSuccessRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SendSuccessRecord _item = new SendSuccessRecord();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.setId(null);
                } else {
                    _item.setId(_cursor.getLong(_cursorIndexOfId));
                }
                _item.setDay(_cursor.getString(_cursorIndexOfDay));
                _item.setLogId(_cursor.getString(_cursorIndexOfLogId));
                _item.setSend(_cursor.getInt(_cursorIndexOfSend));
                _item.setSuccess(_cursor.getInt(_cursorIndexOfSuccess));
                _item.setClientUnixTime(_cursor.getLong(_cursorIndexOfClientUnixTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final SendSuccessRecord recordDao) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSendSuccessRecord.insertAndReturnId(recordDao);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final SendSuccessRecord sendSuccessRecord) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfSendSuccessRecord.handle(sendSuccessRecord);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateByDay(final int send, final int success, final String day) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByDay.acquire();
        _stmt.bindLong(1, send);
        _stmt.bindLong(2, success);
        if (day == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, day);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateByDay.release(_stmt);
        }
    }

    @Override
    public List<SendSuccessRecord> selectDayBefore(final long zeroMill) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from send_success_record where createTime < ?", 1);
        _statement.bindLong(1, zeroMill);
        return query(_statement);
    }

    @Override
    public int delete(final Collection<SendSuccessRecord> records) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfSendSuccessRecord.handleMultiple(records);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SendSuccessRecord selectByDay(final String day) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from send_success_record where dayInYear = ?", 1);
        if (day == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, day);
        }
        final List<SendSuccessRecord> _list = query(_statement);
        return _list.isEmpty() ? null : _list.get(0);
    }

    @Override
    public int getTotalCountBefore(final long timeMill) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(id) from send_success_record where createTime < ?", 1);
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
}
