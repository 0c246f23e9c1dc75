/*
 * Groups a list of BatterySummaryInfo samples with an app_version string, through plain accessors.
 */
package com.velvafen.mobile.delivery.pojo.battery;

import java.io.Serializable;
import java.util.List;

public class BatteryTotalInfo implements Serializable {
    private String app_version;
    /**
     * Null until setLog_arr is called; the stored list is the caller's own reference, not a copy.
     */
    private List<BatterySummaryInfo> log_arr;

    public String getApp_version() {
        return app_version;
    }

    public List<BatterySummaryInfo> getLog_arr() {
        return log_arr;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setLog_arr(List<BatterySummaryInfo> log_arr) {
        this.log_arr = log_arr;
    }
}
