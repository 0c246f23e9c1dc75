package com.weltetia.wireless.libs.jdexsdk.store;

import com.weltetia.wireless.libs.jdexsdk.model.ReportRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the exception-report SDK's record store (not served): it keeps the records in
 * memory by their number.
 */
public class RecordStore {
    private final Map<Long, ReportRecord> records = new LinkedHashMap<>();

    public synchronized void addRecord(ReportRecord record, long number) {
        records.put(number, record);
    }
}
