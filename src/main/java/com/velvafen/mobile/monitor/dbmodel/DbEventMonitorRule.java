package com.velvafen.mobile.monitor.dbmodel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.velvafen.mobile.monitor.pojo.EventInfo;

/**
 * A monitored event of the server's configuration with its upload rule (the ordinal of
 * EventMonitorRule.Rule), as kept in the monitor database.
 */
@Table(name = "monitor_rule")
public class DbEventMonitorRule {
    private long id;
    //事件 key: page:eventType:target
    @Column(column = "key")
    private String key;
    //上传策略
    @Column(column = "rule")
    private int rule;

    public DbEventMonitorRule() {
    }

    public DbEventMonitorRule(EventInfo info) {
        this.key = info.toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }
}
