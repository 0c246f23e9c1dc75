/*
 * Immutable holder for a non-null key and value with an integer priority; the fields are public
 * final and also have getters.
 */
package k.i.g.f.z.notification;

import org.jetbrains.annotations.NotNull;

public final class QueueEntry {
   public final String key;
   public final String value;
   public final int priority;

   public QueueEntry(@NotNull String key, @NotNull String value, int priority) {
      this.key = key;
      this.value = value;
      this.priority = priority;
   }

   @NotNull
   public final String getKey() {
      return this.key;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }

   public final int getPriority() {
      return this.priority;
   }
}
