/*
 * Drains the database's shared cache vector into the record store on a background thread. run()
 * waits on the vector's monitor while it is empty, then stores its last entry under the current
 * record number, bumps that number, removes the entry and runs the database's limit check; stop()
 * sets the flag and notifies that monitor to end the wait.
 */
package com.weltetia.jdexreport.record;

import android.content.Context;

import com.weltetia.wireless.libs.jdexsdk.log.Logger;
import com.weltetia.wireless.libs.jdexsdk.model.ReportRecord;
import com.weltetia.wireless.libs.jdexsdk.store.RecordStore;

import java.util.Vector;

/**
 * Moves cached records from the database's record cache into the record store,
 * newest first, until stopped or the cache is gone.
 */
public class RecordCacheWriter implements Runnable{
	
    /**
     * Volatile so the loop sees a stop() made on another thread.
     */
    private volatile boolean stopped = false;
    private final RecordStore recordStore;
    private JDExReportDbImpl database;

    public RecordCacheWriter(RecordStore recordStore,
                             JDExReportDbImpl database,
                             Context context) {
        this.recordStore = recordStore;
        this.database = database;
    }

    public void stop() {
        this.stopped = true;
        Vector<ReportRecord> vec = database.recordCacheVec;
        if (vec != null) {
            synchronized (vec) {
                // Wakes run() if it is blocked in wait(), so it rechecks the flag and leaves.
                vec.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        int idx;
        ReportRecord rcd;
        long recordnum;
        while (!stopped) {
            Vector<ReportRecord> recordCacheVec = database.recordCacheVec;
            if (recordCacheVec == null) {
                stopped = true;
                break;
            }
            synchronized (recordCacheVec) {
                while (recordCacheVec.isEmpty() && !stopped)
                    try {
                        recordCacheVec.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        stopped = true;
                    }
                if (stopped) {
                    break;
                }

                // With three entries, idx is 2, the last one.
                idx = recordCacheVec.size() - 1;
                rcd = recordCacheVec.get(idx);
                recordnum = database.getRecordNum();
                Logger.log("JDPerM-Perf-ExpRpt", "[db] add record:" + rcd.getContent());
                recordStore.addRecord(rcd, recordnum);
                database.incrementRecordNum();
                // The entry is removed only after addRecord returns, with the lock still held.
                recordCacheVec.remove(idx);
                database.judgeLimitAndSendMessage();
                recordCacheVec.notifyAll();
            }
        }
    }
}
