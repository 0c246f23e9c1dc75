package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the xUtils 2.x library, which no registry serves: only the members this app calls.
 * How an entity class maps to a table: the name from {@link Table} (else the class name), its id column
 * ({@link Id}, else a field named id or _id) and one column per other non-static, non-{@link Transient} field.
 */
public final class TableInfo {

    private static final ConcurrentHashMap<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    public static final class ColumnInfo {
        public final Field field;
        public final String name;
        public final boolean notNull;
        public final String defaultValue;

        ColumnInfo(Field field, String name, boolean notNull, String defaultValue) {
            this.field = field;
            this.name = name;
            this.notNull = notNull;
            this.defaultValue = defaultValue;
            field.setAccessible(true);
        }

        public Object getValue(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setValue(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public String sqlType() {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || t == Date.class || t == java.sql.Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "TEXT";
        }

        /** Reads this column from the cursor into the entity's field. */
        public void read(Cursor cursor, int index, Object entity) {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    setValue(entity, null);
                }
                return;
            }
            Object value;
            if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s == null || s.isEmpty() ? null : s.charAt(0);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (t == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else if (t == String.class) {
                value = cursor.getString(index);
            } else if (t.isEnum()) {
                value = enumValue(t, cursor.getString(index));
            } else {
                return;
            }
            if (value != null || !t.isPrimitive()) {
                setValue(entity, value);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumValue(Class<?> t, String name) {
            try {
                return Enum.valueOf((Class<? extends Enum>) t, name);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private final Class<?> entityType;
    private final String name;
    private final ColumnInfo id;
    private final boolean autoIncrement;
    private final List<ColumnInfo> columns;
    private volatile boolean checkedDatabase;

    private TableInfo(Class<?> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        this.name = table != null && table.name().length() > 0 ? table.name() : entityType.getName().replace('.', '_');
        List<ColumnInfo> list = new ArrayList<>();
        ColumnInfo idColumn = null;
        Field fallbackId = null;
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            Collections.addAll(own, c.getDeclaredFields());
            fields.addAll(0, own);
        }
        for (Field field : fields) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || field.isAnnotationPresent(Transient.class)) {
                continue;
            }
            Id idAnn = field.getAnnotation(Id.class);
            if (idAnn != null && idColumn == null) {
                idColumn = new ColumnInfo(field, idAnn.column().length() > 0 ? idAnn.column() : field.getName(), true, null);
                continue;
            }
            if (fallbackId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                fallbackId = field;
            }
            Column col = field.getAnnotation(Column.class);
            String colName = col != null && col.column().length() > 0 ? col.column() : field.getName();
            String def = col != null && col.defaultValue().length() > 0 ? col.defaultValue() : null;
            list.add(new ColumnInfo(field, colName, field.isAnnotationPresent(NotNull.class), def));
        }
        if (idColumn == null && fallbackId != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).field == fallbackId) {
                    idColumn = list.remove(i);
                    break;
                }
            }
        }
        this.id = idColumn;
        Class<?> idType = idColumn == null ? null : idColumn.field.getType();
        boolean integerId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        this.autoIncrement = idColumn != null && integerId && !idColumn.field.isAnnotationPresent(NoAutoIncrement.class);
        this.columns = Collections.unmodifiableList(list);
    }

    public static TableInfo get(Class<?> entityType) {
        TableInfo info = CACHE.get(entityType);
        if (info == null) {
            info = new TableInfo(entityType);
            TableInfo prev = CACHE.putIfAbsent(entityType, info);
            if (prev != null) {
                info = prev;
            }
        }
        return info;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getName() {
        return name;
    }

    public ColumnInfo getId() {
        return id;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public boolean isCheckedDatabase() {
        return checkedDatabase;
    }

    public void setCheckedDatabase(boolean checkedDatabase) {
        this.checkedDatabase = checkedDatabase;
    }

    /** True when the id of this entity is still unset (an auto-increment id of 0 or null). */
    public boolean hasNoId(Object entity) {
        if (id == null) {
            return true;
        }
        Object value = id.getValue(entity);
        if (value == null) {
            return true;
        }
        return autoIncrement && ((Number) value).longValue() == 0L;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        if (id != null) {
            sb.append('"').append(id.name).append('"');
            sb.append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + id.sqlType() + " PRIMARY KEY");
            first = false;
        }
        for (ColumnInfo c : columns) {
            sb.append(first ? "" : ", ").append('"').append(c.name).append("\" ").append(c.sqlType());
            if (c.notNull) {
                sb.append(" NOT NULL");
            }
            if (c.defaultValue != null) {
                sb.append(" DEFAULT '").append(c.defaultValue.replace("'", "''")).append('\'');
            }
            first = false;
        }
        return sb.append(')').toString();
    }
}
