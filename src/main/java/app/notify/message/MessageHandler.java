/*
 * A single handling step for a notification message; callers must pass a non-null message.
 */
package app.notify.message;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;

import org.jetbrains.annotations.NotNull;

public interface MessageHandler {
    void handle(@NotNull NotificationMessage msg);
}
