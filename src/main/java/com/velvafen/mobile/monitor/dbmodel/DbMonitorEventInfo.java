/*
 * Stores one monitored event as a row of the monitor_info table through xUtils annotations.
 * initByEventDeviceInfo fills the row from an EventInfo and extra fields and serialises the merged
 * map to JSON. It also takes the type from the event type string and stamps the current time. The
 * type ranges sort rows into page events and action events, and isupload records whether a row has
 * been sent.
 */
package com.velvafen.mobile.monitor.dbmodel;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.monitor.pojo.EventInfo;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.HashMap;
import java.util.Map;

//app log 本地存储类，用于数据库中
@Table(name = "monitor_info")
public class DbMonitorEventInfo {
    /**
     * Value of isupload once a row is uploaded; new rows start at 0.
     */
    public static final int UPLOADED = 1;

    /**
     * Page types lie in [10000, 20000) and action types at 20000 or above, e.g. 11000 is a page
     * and 20001 an action; a type below 10000 is neither.
     */
    public static final int ALL_PAGE_START = 10000;//EventMonitorRule.ALL_PAGE_START_EVENT
    public static final int ALL_EVENT_START = 20000;//EventMonitorRule.ALL_NO_PAGE_EVENT

    //主key
    @Column(column = "key")
    private String key;
    //事件属性
    @Column(column = "event")
    private String event;
    private long id;
    //事件type
    @Column(column = "type")
    private int type;
    //发生时间
    @Column(column = "time")
    private long time;
    //是否已上传
    @Column(column = "isupload")
    private int isupload = 0;

    public boolean theTypeIsPage() {
        return type >= ALL_PAGE_START && type < ALL_EVENT_START;
    }

    public boolean theTypeIsAction() {
        return type >= ALL_EVENT_START;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsupload() {
        return isupload;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    /**
     * Keys from info.initMap() overwrite equal keys from ext, because they are put second.
     */
    public void initByEventDeviceInfo(EventInfo info, Map<String, String> ext) {
        Map<String, String> eventMap = new HashMap<>();
        if (ext != null)
            eventMap.putAll(ext);
        if (info != null) {
            eventMap.putAll(info.initMap());
            this.key = info.toString();
            this.event = JSON.toJSONString(eventMap);
        }

        // A non-numeric event type throws here and is caught, leaving type at its previous value.
        // A null info also leaves key and event unchanged, and its failure here is caught the same
        // way. In both cases time is still set.
        try {
            this.type = Integer.parseInt(info.getEventType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.time = System.currentTimeMillis();

    }
}
