package com.velvafen.mobile.delivery.pojo;

/**
 * A choice in a picker sheet: an icon and its label.
 */
public class ImageText {

    private int iconResId;
    private String title;

    public ImageText(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
