package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the xUtils 2.x library, which no registry serves: only the members this app calls.
 *
 * <p>A small ORM over one SQLite database: each entity class is a table (see {@link TableInfo}), created on first
 * use; rows are saved, updated, deleted and queried by {@link Selector} / {@link WhereBuilder}. On a version change
 * the {@link DbUpgradeListener} runs, or, without one, all tables are dropped.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final HashMap<String, DbUtils> DAO_MAP = new HashMap<>();

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final String dbName;
    private boolean debug = false;
    private boolean allowTransaction = false;

    private DbUtils(Context context, String dbName) {
        this.dbName = dbName;
        this.database = context.getApplicationContext() != null
                ? context.getApplicationContext().openOrCreateDatabase(dbName, 0, null)
                : context.openOrCreateDatabase(dbName, 0, null);
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dao;
        synchronized (DAO_MAP) {
            dao = DAO_MAP.get(dbName);
            if (dao == null) {
                dao = new DbUtils(context, dbName);
                DAO_MAP.put(dbName, dao);
            }
        }
        SQLiteDatabase db = dao.database;
        int oldVersion = db.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(dao, oldVersion, dbVersion);
                } else {
                    try {
                        dao.dropDb();
                    } catch (DbException e) {
                        Log.e(TAG, "drop tables failed", e);
                    }
                }
            }
            db.setVersion(dbVersion);
        }
        return dao;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- save / update ----

    public void save(Object entity) throws DbException {
        try {
            insert(entity, false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Saves the entity and sets its generated id on it. */
    public boolean saveBindingId(Object entity) throws DbException {
        save(entity);
        return true;
    }

    /** Saves each entity; {@link #saveAll} already sets the generated id on each one. */
    public void saveBindingIdAll(List<?> entities) throws DbException {
        saveAll(entities);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            insert(entity, !table.hasNoId(entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                insert(entity, !table.hasNoId(entity));
            }
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public void replace(Object entity) throws DbException {
        try {
            insert(entity, true);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with this entity's id; only the named columns when some are given. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            if (table.getId() == null) {
                throw new DbException("this entity[" + entity.getClass() + "] has no id");
            }
            ContentValues values = new ContentValues();
            for (TableInfo.ColumnInfo c : table.getColumns()) {
                if (updateColumnNames == null || updateColumnNames.length == 0 || contains(updateColumnNames, c.name)) {
                    put(values, c.name, c.getValue(entity));
                }
            }
            Object idValue = WhereBuilder.toDbValue(table.getId().getValue(entity));
            debugSql("UPDATE " + table.getName());
            database.update(quote(table.getName()), values, quote(table.getId().name) + "=?",
                    new String[]{String.valueOf(idValue)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) {
        TableInfo table = table(entity.getClass());
        ContentValues values = new ContentValues();
        TableInfo.ColumnInfo id = table.getId();
        if (id != null && !(table.isAutoIncrement() && table.hasNoId(entity))) {
            put(values, id.name, id.getValue(entity));
        }
        for (TableInfo.ColumnInfo c : table.getColumns()) {
            put(values, c.name, c.getValue(entity));
        }
        debugSql((replace ? "REPLACE INTO " : "INSERT INTO ") + table.getName());
        long rowId = replace
                ? database.replaceOrThrow(quote(table.getName()), null, values)
                : database.insertOrThrow(quote(table.getName()), null, values);
        if (id != null && table.isAutoIncrement() && table.hasNoId(entity) && rowId != -1) {
            Class<?> t = id.field.getType();
            if (t == int.class || t == Integer.class) {
                id.setValue(entity, (int) rowId);
            } else {
                id.setValue(entity, rowId);
            }
        }
    }

    // ---- delete ----

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        if (table.getId() == null) {
            throw new DbException("this entity[" + entity.getClass() + "] has no id");
        }
        deleteById(entity.getClass(), table.getId().getValue(entity));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            TableInfo table = table(entityType);
            if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0) {
                database.delete(quote(table.getName()), null, null);
                return;
            }
            SqlInfo info = new SqlInfo("DELETE FROM " + quote(table.getName()) + " WHERE " + whereBuilder.toSql());
            info.addBindArgs(whereBuilder.getArgs());
            execNonQuery(info);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        TableInfo table = table(entityType);
        if (table.getId() == null) {
            throw new DbException("this entity[" + entityType + "] has no id");
        }
        delete(entityType, WhereBuilder.b(table.getId().name, "=", idValue));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + quote(table.getName()));
            table.setCheckedDatabase(false);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropDb() throws DbException {
        try (Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name<>'android_metadata'", null)) {
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            for (String name : names) {
                database.execSQL("DROP TABLE IF EXISTS " + quote(name));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- query ----

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.getId() == null) {
            throw new DbException("this entity[" + entityType + "] has no id");
        }
        return (T) findFirst(Selector.from(entityType).where(table.getId().name, "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The rows the selector picks, as entities; null when the table was never created. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        TableInfo table = TableInfo.get(selector.getEntityType());
        SqlInfo info = selector.toSqlInfo();
        debugSql(info.getSql());
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(info.getSql(), info.getBindArgsAsStrArray())) {
            while (cursor.moveToNext()) {
                result.add((T) toEntity(table, cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        SqlInfo info = selector.toCountSqlInfo();
        debugSql(info.getSql());
        try (Cursor cursor = database.rawQuery(info.getSql(), info.getBindArgsAsStrArray())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        if (table.isCheckedDatabase()) {
            return true;
        }
        try (Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.getName()})) {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                table.setCheckedDatabase(true);
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            if (sqlInfo.getBindArgList().isEmpty()) {
                database.execSQL(sqlInfo.getSql());
            } else {
                database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    /** Runs a raw query; the caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void close() {
        synchronized (DAO_MAP) {
            DAO_MAP.remove(dbName);
        }
        database.close();
    }

    // ---- helpers ----

    private TableInfo table(Class<?> entityType) {
        TableInfo table = TableInfo.get(entityType);
        if (!table.isCheckedDatabase()) {
            String sql = table.createTableSql();
            debugSql(sql);
            database.execSQL(sql);
            table.setCheckedDatabase(true);
        }
        return table;
    }

    private static Object toEntity(TableInfo table, Cursor cursor) {
        Object entity;
        try {
            java.lang.reflect.Constructor<?> constructor = table.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + table.getEntityType(), e);
        }
        if (table.getId() != null) {
            int index = cursor.getColumnIndex(table.getId().name);
            if (index >= 0) {
                table.getId().read(cursor, index, entity);
            }
        }
        for (TableInfo.ColumnInfo c : table.getColumns()) {
            int index = cursor.getColumnIndex(c.name);
            if (index >= 0) {
                c.read(cursor, index, entity);
            }
        }
        return entity;
    }

    private static void put(ContentValues values, String key, Object raw) {
        Object value = WhereBuilder.toDbValue(raw);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, String.valueOf(value));
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private void beginTransaction() {
        database.beginTransaction();
    }

    private void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    private void endTransaction() {
        database.endTransaction();
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
