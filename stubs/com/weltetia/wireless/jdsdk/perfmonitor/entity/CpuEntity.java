package com.weltetia.wireless.jdsdk.perfmonitor.entity;

/** Stand-in for the performance-monitor SDK (not served): a CPU usage sample. */
public class CpuEntity {
    private final double cpuUsage;

    public CpuEntity(double cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public double getCpuUsage() {
        return cpuUsage;
    }
}
