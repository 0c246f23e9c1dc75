package com.velvafen.mobile.library.applog.v3;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.pelbeza.commons.pojo.PhoneInfo;

/**
 * One app log row that a Sender keeps until the server takes it. actionTime and locateTime are
 * stored as absolute milliseconds; Sender turns them into seconds elapsed before upload.
 */
@Table(name = "app_log_v3")
public class AppLog {
    @Id(column = "id")
    private long id;
    @Column(column = "action_id")
    private String actionId;
    @Column(column = "action_data")
    private String actionData;
    @Column(column = "action_time")
    private String actionTime;
    @Column(column = "locate_time")
    private String locateTime;

    /**
     * Needed by the database layer to build rows.
     */
    public AppLog() {
    }

    public AppLog(String actionId, String actionData) {
        this.actionId = actionId;
        this.actionData = actionData;
        this.actionTime = String.valueOf(System.currentTimeMillis());
        this.locateTime = String.valueOf(PhoneInfo.locateTime);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getLocateTime() {
        return locateTime;
    }

    public void setLocateTime(String locateTime) {
        this.locateTime = locateTime;
    }
}
