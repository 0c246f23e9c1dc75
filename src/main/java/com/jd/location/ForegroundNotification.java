package com.jd.location;

/**
 * The foreground notification the host app configures for the location service (title, text,
 * icon) and the listener told when the user taps it (see NotificationUtils.NotificationClickReceiver).
 */
public class ForegroundNotification {
    private String title;
    private String description;
    private int iconRes;
    private ForegroundNotificationClickListener foregroundNotificationClickListener;

    public ForegroundNotification() {
    }

    public ForegroundNotification(String title, String description, int iconRes,
                                  ForegroundNotificationClickListener listener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.foregroundNotificationClickListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public ForegroundNotification title(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ForegroundNotification description(String description) {
        this.description = description;
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ForegroundNotification icon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return foregroundNotificationClickListener;
    }

    public ForegroundNotification foregroundNotificationClickListener(ForegroundNotificationClickListener listener) {
        this.foregroundNotificationClickListener = listener;
        return this;
    }
}
