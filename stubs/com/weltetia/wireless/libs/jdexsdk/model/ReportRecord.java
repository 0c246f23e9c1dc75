package com.weltetia.wireless.libs.jdexsdk.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the exception-report SDK's record (not served): its fields, as JSON.
 */
public class ReportRecord {
    private final String content;

    public ReportRecord(Map<String, String> fields) {
        content = new JSONObject(fields).toString();
    }

    public String getContent() {
        return content;
    }
}
