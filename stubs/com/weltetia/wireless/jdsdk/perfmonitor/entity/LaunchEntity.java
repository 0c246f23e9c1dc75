package com.weltetia.wireless.jdsdk.perfmonitor.entity;

import org.json.JSONObject;

import java.util.HashMap;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: one page launch: its lifecycle times, extras, extra trace times and requests by function id. */
public class LaunchEntity {
    public long attachTime;
    public long createTime;
    public long startTime;
    public long resumeTime;
    public long renderTime;
    public long stopTime;
    public String fragmentName;
    public String prePageName;
    public JSONObject extraInfo;
    public HashMap<String, Long> extraTimes = new HashMap<>();
    public HashMap<String, RequestEntity> requests = new HashMap<>();
}
