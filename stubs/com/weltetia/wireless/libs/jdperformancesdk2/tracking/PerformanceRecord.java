package com.weltetia.wireless.libs.jdperformancesdk2.tracking;

import com.jd.sentry.performance.network.HttpLibType;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): one request's record (client kind, url, method, start
 * and end, status, sizes, content type, error); once finished it takes no more figures from the connection. */
public class PerformanceRecord {
    public HttpLibType httpLibType;
    public String url;
    public String method;
    public long startTime;
    public long endTime;
    public int statusCode;
    public long requestSize;
    public long responseSize;
    public String contentType;
    public String error;
    private boolean finished;

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType = httpLibType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRequestSize(long requestSize) {
        this.requestSize = requestSize;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }
}
