package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the xUtils 2.x library, which no registry serves: only the members this app calls.
 * A SQL statement with its bound arguments.
 */
public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo() {
    }

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg);
    }

    public void addBindArgs(List<Object> args) {
        bindArgs.addAll(args);
    }

    public List<Object> getBindArgList() {
        return bindArgs;
    }

    /** The arguments as SQLite binds them (booleans as 1/0, dates as milliseconds). */
    public Object[] getBindArgs() {
        Object[] args = new Object[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = WhereBuilder.toDbValue(bindArgs.get(i));
        }
        return args;
    }

    public String[] getBindArgsAsStrArray() {
        String[] args = new String[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = WhereBuilder.toDbValue(bindArgs.get(i));
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }
}
