package com.weltetia.wireless.libs.jdperformancesdk2.connection;

import android.util.Log;

import com.weltetia.wireless.libs.jdperformancesdk2.tracking.PerformanceRecord;

import java.net.HttpURLConnection;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): puts a connection's figures into its record and ends
 * the record once. There is no performance server here, so a finished record is only logged. */
public class TrafficRecorder {
    /** The record keeps no headers (reading them could open the connection early). */
    public void recordHeaders(PerformanceRecord record, HttpURLConnection connection) {
    }

    public void recordContentType(PerformanceRecord record, HttpURLConnection connection) {
        if (!record.isFinished()) {
            record.contentType = connection.getContentType();
        }
    }

    public void recordContentLength(PerformanceRecord record, HttpURLConnection connection) {
        if (!record.isFinished()) {
            long len = connection.getContentLength();
            if (len >= 0) {
                record.setResponseSize(len);
            }
        }
    }

    public void recordResponseCode(PerformanceRecord record, HttpURLConnection connection) {
        if (!record.isFinished()) {
            try {
                record.statusCode = connection.getResponseCode();
            } catch (Exception ignored) {
            }
        }
    }

    public void recordComplete(HttpURLConnection connection, PerformanceRecord record) {
        end(record);
    }

    public void recordFinish(HttpURLConnection connection, PerformanceRecord record) {
        end(record);
    }

    public void recordError(HttpURLConnection connection, PerformanceRecord record, Exception e) {
        if (!record.isFinished()) {
            record.error = String.valueOf(e);
        }
        end(record);
    }

    private void end(PerformanceRecord record) {
        if (record.isFinished()) {
            return;
        }
        record.endTime = System.currentTimeMillis();
        record.setFinished(true);
        Log.d("JDPerf", record.httpLibType + " " + record.method + " " + record.url + " " + record.statusCode + " " + (record.endTime - record.startTime)
                + "ms up " + record.requestSize + " down " + record.responseSize + (record.error == null ? "" : " " + record.error));
    }
}
