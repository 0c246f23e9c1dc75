package com.weltetia.sdk.perfmonitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.weltetia.wireless.jdsdk.perfmonitor.entity.CpuEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.entity.MemEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.Logger2;

/**
 * Stand-in for the performance monitor's entry (not served): its log switch, the application it is installed in,
 * and the system figures its monitors read. Memory is read from the system; no CPU sampler runs here (Android no
 * longer lets an app read /proc/stat), so there is no CPU figure.
 */
public class PerfMonitor {
    private static final PerfMonitor INSTANCE = new PerfMonitor();
    private Application application;

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    public static void setLoggle(boolean open) {
        Logger2.debugEnabled = open;
    }

    public void install(Application application, boolean checkIsMainProcess) {
        this.application = application;
    }

    public CpuEntity getCpuEntity() {
        return null;
    }

    public MemEntity getMemEntity() {
        if (application == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        Runtime rt = Runtime.getRuntime();
        return new MemEntity(info.totalMem, info.availMem, rt.totalMemory() - rt.freeMemory());
    }
}
