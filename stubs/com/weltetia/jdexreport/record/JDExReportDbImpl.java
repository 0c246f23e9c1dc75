package com.weltetia.jdexreport.record;

import com.weltetia.wireless.libs.jdexsdk.model.ReportRecord;

import java.util.HashMap;
import java.util.Vector;

/**
 * Stand-in for the exception-report SDK's record database (not served): records handed in wait in
 * recordCacheVec until RecordCacheWriter moves them to its store, and it counts those stored. There
 * is no report server here, so reaching a limit sends nothing.
 */
public class JDExReportDbImpl {
    public final Vector<ReportRecord> recordCacheVec = new Vector<>();
    private long recordNum;

    public void reqRecord(HashMap<String, String> map) {
        synchronized (recordCacheVec) {
            recordCacheVec.add(new ReportRecord(map));
            recordCacheVec.notifyAll();
        }
    }

    public synchronized long getRecordNum() {
        return recordNum;
    }

    public synchronized void incrementRecordNum() {
        recordNum++;
    }

    public void judgeLimitAndSendMessage() {
    }
}
