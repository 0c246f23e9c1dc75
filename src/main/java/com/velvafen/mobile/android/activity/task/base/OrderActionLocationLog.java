/*
 * Passes its phone, task_id and order ids to the parent listener and sends the order log once a
 * location arrives.
 */
package com.velvafen.mobile.android.activity.task.base;

import com.velvafen.mobile.library.applog.OrderLogLocationUpdator;

final class OrderActionLocationLog extends OrderLogLocationUpdator.OrderLogLocationListener {
   OrderActionLocationLog(String phone, int task_id, Long... orderIds) {
      super(phone, task_id, orderIds);
   }

   public void onLocationChanged() {
      this.sendLog();
   }
}
