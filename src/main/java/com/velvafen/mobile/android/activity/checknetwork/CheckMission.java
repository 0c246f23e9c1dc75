package com.velvafen.mobile.android.activity.checknetwork;

/**
 * One row of the phone-state check: its title, description, icon and state (1 waiting, 2 checking,
 * 3 passed, 4 failed, 5 and 6 the white-list row set or not).
 */
public class CheckMission {
    private String title;
    private String description;
    private int iconRes;
    private int state;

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

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
