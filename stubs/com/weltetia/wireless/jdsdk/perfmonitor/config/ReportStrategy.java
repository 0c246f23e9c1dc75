package com.weltetia.wireless.jdsdk.perfmonitor.config;

import org.json.JSONObject;

/**
 * Stand-in for the performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: the disk report's strategy, read from the strategy's JSON under the field names; a missing value keeps
 * the disk scanner's own default.
 */
public class ReportStrategy {
    public int intervalHours;
    public int days;
    public int maxDepth = 2;
    public int minFileSizeMb = 5;
    public int reportAll;
    public int totalSizeThresholdMb = 2048;
    public int growthThresholdMb = 200;
    public String sampleTag = "0";

    public ReportStrategy(int intervalHours, int days) {
        this.intervalHours = intervalHours;
        this.days = days;
    }

    public void parse(JSONObject jo) {
        intervalHours = jo.optInt("intervalHours", intervalHours);
        days = jo.optInt("days", days);
        maxDepth = jo.optInt("maxDepth", maxDepth);
        minFileSizeMb = jo.optInt("minFileSizeMb", minFileSizeMb);
        reportAll = jo.optInt("reportAll", reportAll);
        totalSizeThresholdMb = jo.optInt("totalSizeThresholdMb", totalSizeThresholdMb);
        growthThresholdMb = jo.optInt("growthThresholdMb", growthThresholdMb);
        sampleTag = jo.optString("sampleTag", sampleTag);
    }
}
