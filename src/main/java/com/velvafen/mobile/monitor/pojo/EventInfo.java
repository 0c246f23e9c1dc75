package com.velvafen.mobile.monitor.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * One page or click event that the monitors record, or one event that the server's monitor
 * configuration names. Its key, "page:eventType:target", is the form of {@link EventMonitorRule}'s.
 * Types from 10000 below 20000 are page events; from 20000 on, actions.
 */
public class EventInfo {
    private String page;
    private String target;
    private String eventType;
    private String data;
    private String callback;
    private String timeStamp;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    private int type() {
        try {
            return Integer.parseInt(eventType);
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isPage() {
        int type = type();
        return type >= 10000 && type < 20000;
    }

    public boolean isAction() {
        return type() >= 20000;
    }

    /** The event's fields that are set, by name, as uploaded. */
    public Map<String, String> initMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "page", page);
        put(map, "target", target);
        put(map, "eventType", eventType);
        put(map, "data", data);
        put(map, "callback", callback);
        put(map, "timeStamp", timeStamp);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return String.format("%s:%s:%s", page, eventType, target);
    }
}
