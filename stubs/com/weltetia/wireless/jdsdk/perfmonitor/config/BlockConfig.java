package com.weltetia.wireless.jdsdk.perfmonitor.config;

import android.content.Context;

/**
 * Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry
 * serves: the jank monitor's config (channel 8). No config is fetched from the server here, so the monitor is off; the
 * intervals are defaults of this stand-in (the SDK's are unknown): a 60 Hz screen, a jank over 100 ms, the main thread
 * sampled every 50 ms.
 */
public class BlockConfig extends BaseConfig {
    public int refreshRate = 60;
    public long cpuInterval = 1000;
    public long memInterval = 1000;
    public long fpsInterval = 1000;
    public long stackInterval = 50;
    public long jankThreshold = 100;
    public long sampleDelay = 50;
    public boolean debugEnabled;

    public BlockConfig(Context context, String channel) {
    }

    public boolean isEnabled() {
        return false;
    }
}
