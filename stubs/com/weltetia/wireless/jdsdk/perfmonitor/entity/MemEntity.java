package com.weltetia.wireless.jdsdk.perfmonitor.entity;

/** Stand-in for the performance-monitor SDK (not served): a memory sample (device total and free, the app's use, bytes). */
public class MemEntity {
    private final long totalMem;
    private final long freeMem;
    private final long appUsageMem;

    public MemEntity(long totalMem, long freeMem, long appUsageMem) {
        this.totalMem = totalMem;
        this.freeMem = freeMem;
        this.appUsageMem = appUsageMem;
    }

    public long getTotalMem() {
        return totalMem;
    }

    public long getFreeMem() {
        return freeMem;
    }

    public long getAppUsageMem() {
        return appUsageMem;
    }
}
