package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A monitored action kept in the local database, one row per action (DBInstance saves and finds
 * it by its action).
 */
@Table(name = "monitor_action")
public class MonitorAction {

    @Id(column = "action")
    @NoAutoIncrement
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
