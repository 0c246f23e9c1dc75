package com.velvafen.mobile.android.pojo.tiro;

/**
 * A new courier's first-order award as the older award sheet shows it: its titles, the page it
 * links to and the days left.
 */
public class TiroFirstOrder {

    private String activityTitle;
    private String activityDesc;
    private String activityUrl;
    private int remainDays;
    private boolean useActivityUrl;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public boolean isUseActivityUrl() {
        return useActivityUrl;
    }
}
