/**
 * Stand-in for the notification configuration of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry
 * serves: how the app wants new messages notified
 * (app/chat/listener/NotificationConfig).
 */
package jd.jszt.im.config;

public interface JDIMNotificationConfig {
    boolean handleNotify();

    String getNotificationEntry();

    String getNotificationChannelName();

    String getNotificationChannelID();

    int getNotificationIconRes();
}
