package norbelor.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.TimeUnit;

public class BackgroundWorker {
   public Handler handler;
   public HandlerThread thread;

   /**
    * If the thread fails to start, handler stays null and schedule quietly drops tasks.
    */
   public BackgroundWorker(String name) {
      try {
         this.thread = new HandlerThread(name);
         this.thread.start();
         this.handler = new Handler(this.thread.getLooper());
      } catch (Throwable e) {
      }

   }

   public void schedule(Runnable task, long delay, TimeUnit unit) {
      Handler handler = this.handler;
      if (handler != null) {
         // Delay is converted to milliseconds, so sub-millisecond delays round down to 0.
         long millis = unit.toMillis(delay);
         handler.postDelayed(task, millis);
      }
   }
}
