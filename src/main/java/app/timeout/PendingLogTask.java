/*
 * Runnable that, when run, sends one real-time app log carrying its order id, the source string
 * and node value 2; DelayedTask posts it after 10 seconds.
 */
package app.timeout;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import app.util3.EventParams;

public final class PendingLogTask implements Runnable {
   public final long orderId;
   public final String source;

   public PendingLogTask(long orderId, String source) {
      this.orderId = orderId;
      this.source = source;
   }

   @Override
   public final void run() {
      AppLogSender.setRealTimeLog("1202095", EventParams.Companion.of("orderId", Long.valueOf(this.orderId)).put("node", Integer.valueOf(2)).put("source", this.source).getParams());
   }
}
