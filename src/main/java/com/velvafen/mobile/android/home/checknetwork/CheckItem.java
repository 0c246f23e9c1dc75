package com.velvafen.mobile.android.home.checknetwork;

/**
 * One row of the network check list: icon, title, description and status code (1 waiting,
 * 2 checking, 3 success, 4 failed, 5 and 6 white-list set or not).
 */
public class CheckItem {
    private int iconRes;
    private String title;
    private String description;
    private int status;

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

    public String getDesc() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
