/*
 * Bundles an app version string with a list of BatterySummaryInfo samples into one Serializable
 * object. The list is stored and returned by reference, with no copying and no null handling.
 */
package com.velvafen.mobile.android.pojo.battery;

import java.io.Serializable;
import java.util.List;

public class BatteryTotalInfo implements Serializable {
    private String app_version;
    private List<BatterySummaryInfo> log_arr;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public List<BatterySummaryInfo> getLog_arr() {
        return log_arr;
    }

    public void setLog_arr(List<BatterySummaryInfo> log_arr) {
        this.log_arr = log_arr;
    }
}
