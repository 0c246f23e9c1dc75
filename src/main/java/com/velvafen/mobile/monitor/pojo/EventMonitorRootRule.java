/*
 * Combines the enable switches with the upload rules into one upload mode per category, all pages
 * and all actions, and answers which mode applies. A category switched off gets INVALID, which
 * isTraceAllPage and isTraceAllAction report as not traced.
 */
package com.velvafen.mobile.monitor.pojo;

public class EventMonitorRootRule {

    /**
     * Mode codes are 0 bulk, 1 realtime, 2 every day, 3 Wi-Fi and -1 off; 2 and 3 are in the
     * reverse order from EventMonitorRule.Rule's ordinals.
     */
    private static final int BULK = 0;
    private static final int REALTIME = 1;
    private static final int EVERYDAY = 2;
    private static final int WIFI = 3;
    private static final int INVALID = -1;

    /**
     * Defaults to WIFI, which is kept when the constructor receives a null argument.
     */
    private int allPage = WIFI;

    private int allAction = WIFI;

    public EventMonitorRootRule() {
    }

    public EventMonitorRootRule(EventEnableInfo enableInfo, MonitorUploadRule uploadRule) {
        if (enableInfo == null || uploadRule == null)
            return;
        // E.g. switch 1 with upload code 0 gives BULK, while switch 0 gives INVALID whatever the
        // upload code is.
        allPage = enableInfo.getTrackAllPage() == 1 ? uploadRule.getTrackAllPage() : INVALID;
        allAction = enableInfo.getTrackAllAction() == 1 ? uploadRule.getTrackAllAction() : INVALID;
    }


    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public int getAllAction() {
        return allAction;
    }

    public void setAllAction(int allAction) {
        this.allAction = allAction;
    }

    public boolean isAllPageByBulk() {
        return allPage == BULK;
    }

    public boolean isAllActionByBulk() {
        return allAction == BULK;
    }

    public boolean isAllActionByEveryday() {
        return allAction == EVERYDAY;
    }

    public boolean isAllPageByEveryday() {
        return allPage == EVERYDAY;
    }

    public boolean isAllPageByRealtime() {
        return allPage == REALTIME;
    }

    public boolean isAllActionByRealtime() {
        return allAction == REALTIME;
    }

    public boolean isAllPageByWifi() {
        return allPage == WIFI;
    }

    public boolean isAllActionByWifi() {
        return allAction == WIFI;
    }

    /**
     * Any value but -1 counts as traced, including codes outside 0 to 3, which match none of the
     * isAllPageBy checks.
     */
    public boolean isTraceAllPage() {
        return allPage != INVALID;
    }

    public boolean isTraceAllAction() {
        return allAction != INVALID;
    }

}
