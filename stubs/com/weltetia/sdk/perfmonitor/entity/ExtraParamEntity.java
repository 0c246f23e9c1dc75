package com.weltetia.sdk.perfmonitor.entity;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the ids a request's response carries (request, trace) and its protocol. */
public class ExtraParamEntity {
    public String requestId;
    public String traceId;
    public String protocol;
}
