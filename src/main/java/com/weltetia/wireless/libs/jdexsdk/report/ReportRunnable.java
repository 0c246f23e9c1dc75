/*
 * Holds a database handle and a string map so that one record request can run later as a Runnable.
 */
package com.weltetia.wireless.libs.jdexsdk.report;

import com.weltetia.jdexreport.record.JDExReportDbImpl;

import java.util.HashMap;

public class ReportRunnable implements Runnable {
    private HashMap<String, String> map;
    private JDExReportDbImpl db;

    public ReportRunnable(JDExReportDbImpl db, HashMap<String, String> map) {
        this.db = db;
        this.map = map;
    }

    @Override
    public void run() {
        // A null handle or map makes the run a no-op rather than an error.
        if (db != null && map != null) {
            db.reqRecord(map);
        }
    }
}
