/*
 * Sets an urge notification's injected presenter field by hand.
 */
package app.common.permission;

public final class UrgeNotificationBinder {
    public static void injectPresenter(UrgeOrderNotification notification, OrderTaskService presenter) {
        notification.presenter = presenter;
    }
}
