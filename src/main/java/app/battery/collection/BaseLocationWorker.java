/*
 * Works out the continuous location period from safety, work-mode and remote configuration, and
 * judges freshness against a last-fix time shared by all workers. Subclasses start, stop and
 * cancel the actual location requests using that period.
 */
package app.battery.collection;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.DevUtil;

import app.common.permission.WorkModeUtils;
import app.safety.config.SafeMonitorConfig;
import app.util3.RemoteConfig;

public abstract class BaseLocationWorker {
   /**
    * Static, so every worker shares it; LocationWorker's observer sets it on each fix and each
    * error, and 0 means no fix yet.
    */
   public static long lastLocateTime = 0L;
   public final long defaultPeriod = 10000L;
   public final long landPeriod = 20000L;
   public long locationPeriod = 10000L;
   public boolean continuous = true;

   public boolean isLocationFresh() {
      boolean fresh;
      // Example: with the 10000 ms period a fix counts as fresh for up to 20000 ms; with
      // lastLocateTime still 0 it never does.
      if(System.currentTimeMillis() - lastLocateTime <= this.locationPeriod * 2L) {
         fresh = true;
      } else {
         fresh = false;
      }

      return fresh;
   }

   /**
    * With continuous off the stored period is returned unchanged. Otherwise the first match wins:
    * the safety upload gap when that upload is on; the land period (default 20000 ms) outside
    * crowd/full-time, hotel and smart-service modes; else the regular period, or an A/B period
    * when both user id and capacity are positive. Each path writes its result into locationPeriod.
    */
   public long getLocationPeriod() {
      if(!this.continuous) {
         return this.locationPeriod;
      } else {
         boolean flag = SafeMonitorConfig.INSTANCE.isSafeUploadEnabled();
         if(flag) {
            this.locationPeriod = SafeMonitorConfig.INSTANCE.getSafeUploadDataLocationGap();
            DevUtil.d("mlk-trace--->", "locationPeriod=" + this.locationPeriod);
            return this.locationPeriod;
         } else if(!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            this.locationPeriod = RemoteConfig.getLong("location_period_land", 20000L);
         } else {
            int userId = HttpInterceptor.getUserId();
            int capacity = RemoteConfig.getInt("locate_period_user_capacity", 0);
            if(userId <= 0 || capacity <= 0) {
               this.locationPeriod = RemoteConfig.getLong("location_period", 10000L);
            } else {
               // Users fall into 100 buckets by a hash of their id; buckets below the capacity get period A.
               int userValue = Math.abs(String.valueOf(userId).hashCode()) % 100;
               DevUtil.d("AwesomeLibLocationWorker", "getLocationPeriod capacity=" + capacity + ",userValue=" + userValue);
               // With capacity 30, buckets 0 to 29 get period A and the rest get B; a capacity of
               // 100 or more sends every user to A.
               if(userValue < capacity) {
                  this.locationPeriod = RemoteConfig.getLong("locate_period_abtest_a", 10000L);
               } else {
                  this.locationPeriod = RemoteConfig.getLong("locate_period_abtest_b", 10000L);
               }
            }
         }

         DevUtil.d("AwesomeLibLocationWorker", "getLocationPeriod 连续定位周期 locationPeriod=" + this.locationPeriod);
         return this.locationPeriod;
      }
   }

   public abstract void cancelWork();

   public abstract void stopWork();

   public abstract void updateLocation();
}
