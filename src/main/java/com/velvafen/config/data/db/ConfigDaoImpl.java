package com.velvafen.config.data.db;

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

import com.velvafen.config.been.ConfigResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class ConfigDaoImpl implements ConfigDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ConfigResult.ResultBean> __insertionAdapterOfResultBean;

    private final EntityInsertionAdapter<ConfigResult.ResultBean> __insertionAdapterOfResultBean_1;

    private final EntityDeletionOrUpdateAdapter<ConfigResult.ResultBean> __deletionAdapterOfResultBean;

    private final EntityDeletionOrUpdateAdapter<ConfigResult.ResultBean> __updateAdapterOfResultBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateByName;

    private final CoroutineDispatcher __queryDispatcher;

    private final CoroutineDispatcher __transactionDispatcher;

    public ConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResultBean = new EntityInsertionAdapter<ConfigResult.ResultBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `config_table` (`id`,`userId`,`paramId`,`paramName`,`paramValue`,`version`,`type`,`delFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigResult.ResultBean value) {
                bindResultBean(stmt, value);
            }
        };
        this.__insertionAdapterOfResultBean_1 = new EntityInsertionAdapter<ConfigResult.ResultBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `config_table` (`id`,`userId`,`paramId`,`paramName`,`paramValue`,`version`,`type`,`delFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigResult.ResultBean value) {
                bindResultBean(stmt, value);
            }
        };
        this.__deletionAdapterOfResultBean = new EntityDeletionOrUpdateAdapter<ConfigResult.ResultBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `config_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigResult.ResultBean value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfResultBean = new EntityDeletionOrUpdateAdapter<ConfigResult.ResultBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `config_table` SET `id` = ?,`userId` = ?,`paramId` = ?,`paramName` = ?,`paramValue` = ?,`version` = ?,`type` = ?,`delFlag` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigResult.ResultBean value) {
                bindResultBean(stmt, value);
                stmt.bindLong(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from config_table where paramName=?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from config_table";
            }
        };
        this.__preparedStmtOfUpdateByName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update config_table set paramValue=? where paramName=?";
            }
        };
        this.__queryDispatcher = ExecutorsKt.from(__db.getQueryExecutor());
        this.__transactionDispatcher = ExecutorsKt.from(__db.getTransactionExecutor());
    }

    /**
     * Binds the eight columns in table order; an id of 0 becomes NULL through nullif, so SQLite
     * assigns a new one.
     */
    private static void bindResultBean(SupportSQLiteStatement stmt, ConfigResult.ResultBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getParamId());
        if (value.getParamName() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getParamName());
        }
        if (value.getParamValue() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getParamValue());
        }
        stmt.bindLong(6, value.getVersion());
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getDelFlag());
    }

    private static ConfigResult.ResultBean readResultBean(Cursor _cursor, int _cursorIndexOfId, int _cursorIndexOfUserId,
            int _cursorIndexOfParamId, int _cursorIndexOfParamName, int _cursorIndexOfParamValue,
            int _cursorIndexOfVersion, int _cursorIndexOfType, int _cursorIndexOfDelFlag) {
        final ConfigResult.ResultBean _item = new ConfigResult.ResultBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setParamId(_cursor.getInt(_cursorIndexOfParamId));
        _item.setParamName(_cursor.getString(_cursorIndexOfParamName));
        _item.setParamValue(_cursor.getString(_cursorIndexOfParamValue));
        _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setDelFlag(_cursor.getInt(_cursorIndexOfDelFlag));
        return _item;
    }

    private List<ConfigResult.ResultBean> queryResultBeans(RoomSQLiteQuery _statement, boolean firstOnly) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "paramId");
            final int _cursorIndexOfParamName = CursorUtil.getColumnIndexOrThrow(_cursor, "paramName");
            final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "paramValue");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "delFlag");
            final List<ConfigResult.ResultBean> _result = new ArrayList<ConfigResult.ResultBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readResultBean(_cursor, _cursorIndexOfId, _cursorIndexOfUserId, _cursorIndexOfParamId,
                        _cursorIndexOfParamName, _cursorIndexOfParamValue, _cursorIndexOfVersion, _cursorIndexOfType,
                        _cursorIndexOfDelFlag));
                if (firstOnly) {
                    break;
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a suspend method's body the way room-ktx's CoroutinesRoom.execute does (room-ktx is not
     * on the classpath): inside an open transaction on the calling thread, otherwise on the
     * database's transaction executor for writes and its query executor for reads, so callers on the
     * main thread do not hit Room's main-thread check.
     */
    private <R> Object execute(boolean inTransaction, Function0<R> body, Continuation<? super R> continuation) {
        if (__db.isOpen() && __db.inTransaction()) {
            return body.invoke();
        }
        return BuildersKt.withContext(inTransaction ? __transactionDispatcher : __queryDispatcher,
                (scope, cont) -> body.invoke(), continuation);
    }

    private Unit executeUpdate(SharedSQLiteStatement preparedStmt, SupportSQLiteStatement _stmt) {
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            __db.endTransaction();
            if (preparedStmt != null) {
                preparedStmt.release(_stmt);
            }
        }
    }

    @Override
    public Object deleteByName(final String name, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
            if (name == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, name);
            }
            return executeUpdate(__preparedStmtOfDeleteByName, _stmt);
        }, continuation);
    }

    @Override
    public Object deleteByIds(final List<Integer> idList, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("delete from config_table where id in (");
            final int _inputSize = idList == null ? 1 : idList.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
            int _argIndex = 1;
            if (idList == null) {
                _stmt.bindNull(_argIndex);
            } else {
                for (Integer _item : idList) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
            }
            return executeUpdate(null, _stmt);
        }, continuation);
    }

    @Override
    public Object findByName(final String name, final Continuation<? super ConfigResult.ResultBean> continuation) {
        return execute(false, () -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from config_table where paramName=? Limit 1", 1);
            if (name == null) {
                _statement.bindNull(1);
            } else {
                _statement.bindString(1, name);
            }
            final List<ConfigResult.ResultBean> _list = queryResultBeans(_statement, true);
            return _list.isEmpty() ? null : _list.get(0);
        }, continuation);
    }

    @Override
    public Object findByNames(final List<String> names, final Continuation<? super List<ConfigResult.ResultBean>> continuation) {
        return execute(false, () -> {
            final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("select * from config_table where paramName in (");
            final int _inputSize = names.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
            int _argIndex = 1;
            for (String _item : names) {
                if (_item == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, _item);
                }
                _argIndex++;
            }
            return queryResultBeans(_statement, false);
        }, continuation);
    }

    @Override
    public Object findAll(final Continuation<? super List<ConfigResult.ResultBean>> continuation) {
        return execute(false, () -> {
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from config_table", 0);
            return queryResultBeans(_statement, false);
        }, continuation);
    }

    @Override
    public List<String> findAllKey() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select paramName from config_table", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object insertAll(final ConfigResult.ResultBean[] configs, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __insertionAdapterOfResultBean.insert(configs);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object saveAll(final List<ConfigResult.ResultBean> configs, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __insertionAdapterOfResultBean_1.insert(configs);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object save(final ConfigResult.ResultBean config, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __insertionAdapterOfResultBean_1.insert(config);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object delete(final ConfigResult.ResultBean config, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __deletionAdapterOfResultBean.handle(config);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            return executeUpdate(__preparedStmtOfDeleteAll, _stmt);
        }, continuation);
    }

    @Override
    public Object update(final ConfigResult.ResultBean config, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __updateAdapterOfResultBean.handle(config);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object update(final List<ConfigResult.ResultBean> config, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                __updateAdapterOfResultBean.handleMultiple(config);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object updateByName(final String name, final String value, final Continuation<? super Unit> continuation) {
        return execute(true, () -> {
            __db.assertNotSuspendingTransaction();
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByName.acquire();
            // Placeholders in SQL order: paramValue first, then paramName.
            if (value == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, value);
            }
            if (name == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, name);
            }
            return executeUpdate(__preparedStmtOfUpdateByName, _stmt);
        }, continuation);
    }
}
