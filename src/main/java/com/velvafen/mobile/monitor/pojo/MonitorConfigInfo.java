/*
 * Holds the monitor's settings as public fields; rootRule starts as a default
 * EventMonitorRootRule, so both categories use WIFI until it is replaced.
 */
package com.velvafen.mobile.monitor.pojo;

public class MonitorConfigInfo {

    public boolean isEnable;
    public int keepTime;
    public int bulkLimit;

    public String beforeTimezone;
    public String afterTimezone;

    public EventMonitorRootRule rootRule = new EventMonitorRootRule();
}
