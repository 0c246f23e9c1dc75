/*
 * Abstract base for handlers of incoming notification messages: each subclass is bound to one
 * Activity at construction, declares which message types it supports, and processes a message
 * given its type, key and payload.
 */
package app.freight.notify;

import android.app.Activity;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class NotificationHandler {
   @NotNull
   public final Activity getActivity() {
      return this.activity;
   }

   @NotNull
   public abstract Set<Object> getSupportedTypes();

   public abstract void handle(int type, @NotNull String key, @NotNull NotificationMessage message);

   @NotNull
   public Activity activity;

   public NotificationHandler(@NotNull Activity activity) {
      this.activity = activity;
   }
}
