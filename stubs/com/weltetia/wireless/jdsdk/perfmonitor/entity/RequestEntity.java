package com.weltetia.wireless.jdsdk.perfmonitor.entity;

import com.weltetia.sdk.perfmonitor.entity.ExtraParamEntity;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: one request of a page launch: its function id, start and end times, error and response ids. */
public class RequestEntity {
    public String functionId;
    public long startTime;
    public long endTime;
    public int errCode;
    public String errMsg;
    public ExtraParamEntity extraParam;
}
