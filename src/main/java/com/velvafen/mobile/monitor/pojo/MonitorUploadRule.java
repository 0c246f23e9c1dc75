/*
 * Holds the per-event rules and the upload codes for all pages and all actions, which
 * EventMonitorRootRule copies when the matching switch is on.
 */
package com.velvafen.mobile.monitor.pojo;

import java.util.List;

public class MonitorUploadRule {

    public MonitorUploadRule() {
    }

    private List<EventMonitorRule> rules;

    /**
     * 3 is WIFI in EventMonitorRootRule's codes, as is the default for trackAllAction.
     */
    private int trackAllPage = 3;

    private int trackAllAction = 3;

    public List<EventMonitorRule> getRules() {
        return rules;
    }

    public void setRules(List<EventMonitorRule> rules) {
        this.rules = rules;
    }

    public int getTrackAllPage() {
        return trackAllPage;
    }

    public void setTrackAllPage(int trackAllPage) {
        this.trackAllPage = trackAllPage;
    }

    public int getTrackAllAction() {
        return trackAllAction;
    }

    public void setTrackAllAction(int trackAllAction) {
        this.trackAllAction = trackAllAction;
    }

    /**
     * True for code 0, which EventMonitorRootRule reads as BULK.
     */
    public boolean isAllPageDefault() {
        return trackAllPage == 0;
    }

    public boolean isAllActionDefault() {
        return trackAllAction == 0;
    }
}
