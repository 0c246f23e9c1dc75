package app.timeout;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

// Sends a real-time log for an order after a 10 second delay unless it is cancelled first.
public final class DelayedTask {
   /**
    * Posts to the main looper, so the delayed log runs on the UI thread whatever thread schedules
    * it.
    */
   public Handler handler = new Handler(Looper.getMainLooper());
   public Runnable pendingTask;

   /**
    * Removes only the most recently scheduled task; the reference is kept, so a later cancel is a
    * harmless no-op.
    */
   public final void cancelPending() {
      Runnable task = this.pendingTask;
      if(task != null) {
         this.handler.removeCallbacks(task);
      }

   }

   public final void schedulePending(long orderId, @NotNull String source) {
      // Removes any earlier task before replacing it, so only the latest schedule can fire.
      this.cancelPending();
      this.pendingTask = new PendingLogTask(orderId, source);
      Runnable task = this.pendingTask;
      if(task != null) {
         Handler handler = this.handler;
         handler.postDelayed(task, (long)10000);
      }

   }
}
