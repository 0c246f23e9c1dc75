package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the xUtils 2.x library, which no registry serves: only the members this app calls.
 * Builds a WHERE clause from (column, operator, value) terms; values are bound as arguments, never spliced in.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private int size;

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(size == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(size == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    /** Adds a raw expression (with its own '?' arguments, if any). */
    public WhereBuilder expr(String expr, Object... bindArgs) {
        if (size > 0) {
            sql.append(' ');
        }
        sql.append(expr);
        if (bindArgs != null) {
            for (Object arg : bindArgs) {
                args.add(arg);
            }
        }
        size++;
        return this;
    }

    /** Joins another builder's clause, in parentheses. */
    WhereBuilder and(WhereBuilder other) {
        return join("AND", other);
    }

    WhereBuilder or(WhereBuilder other) {
        return join("OR", other);
    }

    private WhereBuilder join(String conj, WhereBuilder other) {
        if (other == null || other.size == 0) {
            return this;
        }
        if (size > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        size++;
        return this;
    }

    public int getWhereItemSize() {
        return size;
    }

    public String toSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return toSql();
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        String operator = op == null ? "=" : op.trim();
        if ("==".equals(operator)) {
            operator = "=";
        }
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            if ("=".equals(operator)) {
                sql.append(" IS NULL");
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(operator).append(" NULL");
            }
        } else if ("IN".equalsIgnoreCase(operator) || "NOT IN".equalsIgnoreCase(operator)) {
            List<Object> items = toList(value);
            sql.append(' ').append(operator.toUpperCase()).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(items.get(i));
            }
            sql.append(')');
        } else if ("BETWEEN".equalsIgnoreCase(operator)) {
            List<Object> items = toList(value);
            sql.append(" BETWEEN ? AND ?");
            args.add(items.get(0));
            args.add(items.get(1));
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(value);
        }
        size++;
    }

    private static List<Object> toList(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            int len = Array.getLength(value);
            for (int i = 0; i < len; i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items.add(value);
        }
        return items;
    }

    /** How a Java value is stored: booleans as 1/0, dates as milliseconds, enums by name. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }
}
