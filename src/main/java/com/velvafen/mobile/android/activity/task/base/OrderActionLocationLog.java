package com.velvafen.mobile.android.activity.task.base;

import com.amap.api.location.AMapLocation;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.library.applog.c;

/**
 * Location-based log for an order action. The first argument carries the log id.
 */
final class OrderActionLocationLog extends c {
   OrderActionLocationLog(String phone, int task_id, Integer... orderIds) {
      super(phone, task_id, orderIds);
   }

   /**
    * Stores the new location for the application and then sends the log.
    */
   public void onLocationChanged(AMapLocation amapLocation) {
      DadaApplication.setLocation(amapLocation);
      this.sendLog();
   }
}
