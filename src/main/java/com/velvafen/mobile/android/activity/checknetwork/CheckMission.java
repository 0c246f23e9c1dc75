package com.velvafen.mobile.android.activity.checknetwork;

/**
 * One row of the network check list: its icon, title, description and state (1 pending,
 * 2 checking, 3 success, 4 failure, 5 and 6 the white-list row).
 */
public class CheckMission {
    private int iconRes;
    private String title;
    private String description;
    private int state;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
