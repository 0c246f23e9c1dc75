package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xUtils 2.x library, which no registry serves: only the members this app calls.
 * A SELECT over one entity's table: WHERE terms, ORDER BY, LIMIT and OFFSET.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBys = new ArrayList<>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        builder().and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        builder().and(where);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        builder().or(columnName, op, value);
        return this;
    }

    public Selector or(WhereBuilder where) {
        builder().or(where);
        return this;
    }

    public Selector expr(String expr, Object... bindArgs) {
        builder().expr(expr, bindArgs);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBys.add('"' + columnName + '"');
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBys.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    private WhereBuilder builder() {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        return whereBuilder;
    }

    /** The WHERE / ORDER BY / LIMIT tail, after "FROM table". */
    String tail(SqlInfo info) {
        StringBuilder sb = new StringBuilder();
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sb.append(" WHERE ").append(whereBuilder.toSql());
            info.addBindArgs(whereBuilder.getArgs());
        }
        if (!orderBys.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBys.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(orderBys.get(i));
            }
        }
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    public SqlInfo toSqlInfo() {
        SqlInfo info = new SqlInfo();
        String tail = tail(info);
        info.setSql("SELECT * FROM \"" + TableInfo.get(entityType).getName() + "\"" + tail);
        return info;
    }

    public SqlInfo toCountSqlInfo() {
        SqlInfo info = new SqlInfo();
        String tail = tail(info);
        info.setSql("SELECT COUNT(*) FROM \"" + TableInfo.get(entityType).getName() + "\"" + tail);
        return info;
    }

    @Override
    public String toString() {
        return toSqlInfo().getSql();
    }
}
