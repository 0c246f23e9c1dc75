/*
 * Runs the continuous location subscription. updateLocation compares the current period, provider,
 * indoor switch and sync switch with the values of the last request and restarts the LocationCache
 * stream when any differ; a live subscription with unchanged settings is left alone. A new request
 * gets a fresh LocationObserver and a Config2 from those values and is subscribed directly or, for
 * provider 2 with async init on, on TaskExecutor. cancelWork bumps a generation counter under the
 * object's lock so a pending async subscribe skips itself. Each fix passes error logging, then
 * locateAndFix, whose callback fans the point out to voice reminders, tracking, caches and events.
 */
package app.battery.collection;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.FindStoreKingOptiEvent;
import com.velvafen.mobile.delivery.event.LocationChangeEvent;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.voice.ArriveShopVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.config.ConfigKeys;
import app.event.gateway.ExpandCircleLocationRecordManager;
import app.event.gateway.LocationCallback;
import app.event.gateway.SdkEventGateway;
import app.executor.TaskExecutor;
import app.locate.sdk.LocationCache;
import app.map.geo.RiderLocationRecordCacheManager;
import app.tracking.TrackingUploader;
import app.util3.EventParams;
import app.util3.JsonUtil2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LocationWorker extends BaseLocationWorker {
   /**
    * Static, so the static observer class can read it for its logs; holds the provider of the
    * latest request and starts at 1.
    */
   public static int provider;
   public LocationObserver subscription = null;
   /**
    * Settings the current request was built with, compared on every updateLocation call to decide
    * on a restart.
    */
   public long lastPeriod = 0L;
   public boolean lastIndoorMode = false;
   public boolean lastSyncContinuous = false;
   /**
    * Raised by each cancelWork; an async subscribe that captured an older value does not run.
    */
   private int requestGeneration = 0;

   static {
      provider = 1;
   }

   public static int getProvider() {
      return provider;
   }

   /**
    * Called only from the async path, always while holding this object's lock.
    */
   private void subscribeRequest(LocationCache.Config2 config, LocationObserver observer) {
      LocationCache.getInstance().startObservable(config).subscribe(observer);
   }

   @Override
   public void cancelWork() {
      // The async task checks under the same lock, so a cancel either comes first and stops the
      // subscribe or comes after and disposes what was subscribed.
      synchronized(this) {
         this.requestGeneration++;
         LocationCache.getInstance().stopObservable();
         if(this.subscription != null) {
            this.subscription.dispose();
         }
      }
   }

   @Override
   public void stopWork() {
      this.cancelWork();
   }

   @Override
   public void updateLocation() {
      // getLocationPeriod may rewrite locationPeriod from configuration on every call.
      long period = this.getLocationPeriod();
      DadaLocationUtil locationUtil = DadaLocationUtil.INSTANCE;
      int locateType = locationUtil.getLocateType();
      boolean indoorMode = locationUtil.isOpenIndoorLocationSwitch();
      boolean syncContinuous = locationUtil.isOpenJDLContinuousLocation();
      // Any change of the request settings restarts the location stream.
      if(this.lastPeriod != period || provider != locateType || this.lastIndoorMode != indoorMode || this.lastSyncContinuous != syncContinuous) {
         LocationCache.getInstance().stopObservable();
         LocationObserver current = this.subscription;
         if(current != null) {
            current.dispose();
            // Clearing the field makes the branch below build a new observer with a new request
            // id.
            this.subscription = null;
         }
      }

      LocationObserver observer = this.subscription;
      // Also taken when the stream ended by itself, since onComplete and onError dispose the
      // observer, so the next call starts a new request.
      if(observer == null || observer.isDisposed()) {
         provider = locateType;
         this.lastPeriod = period;
         // Periods under 1000 ms stop here with no subscription; provider and lastPeriod are
         // already updated, while the indoor and sync values keep their old ones.
         if(period < 1000L) {
            return;
         }

         this.lastIndoorMode = indoorMode;
         this.lastSyncContinuous = syncContinuous;
         observer = this.subscription;
         if(observer == null || observer.isDisposed()) {
            this.subscription = null;
            this.subscription = new LocationWorker.LocationObserver(this.lastPeriod);
         }

         final LocationCache.Config2 config = new LocationCache.Config2();
         config.setContext(DadaApplication.getInstance());
         config.setUseSysGps(false);
         config.setMinDistance(5L);
         // The minimum time between updates equals the period, for example 10000 ms by default.
         config.setMinTime(this.lastPeriod, TimeUnit.MILLISECONDS);
         config.setProvider(provider);
         config.setDeviceId(PhoneInfo.uniqueDeviceId);
         config.setIndoorMode(this.lastIndoorMode);
         config.setSyncContinuous(this.lastSyncContinuous);
         config.setUserId(PhoneInfo.userId);
         // SDK exceptions always go to the debug log and are sent as an app log only when the
         // config switch allows it.
         config.setExceptionListener((sdkProvider, scene, errorCode, errorMsg) -> {
            DevUtil.d("AwesomeLibLocationWorker", "onLocationServiceException provider=" + sdkProvider + " scene=" + scene + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
            if(ConfigKeys.isLocationSdkExceptionLogEnabled()) {
               AppLogSender.sendLogNew(1102033, EventParams.of("provider", "" + sdkProvider).put("scene", scene).put("errorCode", errorCode).put("errorMsg", errorMsg).getParams());
            }

         });
         // The SDK event gateway is attached only for continuous-sync requests.
         if(this.lastSyncContinuous) {
            config.setEventListener(SdkEventGateway.instance);
         }

         // The generation and observer are captured now so the background task can tell whether
         // cancelWork ran or the observer was disposed before it got the lock.
         if(ConfigKeys.isAsyncInitTencentLocationEnabled() && provider == 2) {
            DevUtil.d("AwesomeLibLocationWorker", "async init tencent location");
            final LocationObserver requestObserver = this.subscription;
            final int generation;
            synchronized(this) {
               generation = this.requestGeneration;
            }
            TaskExecutor.getInstance().execute(() -> {
               synchronized(this) {
                  // A cancel or dispose since scheduling drops the stale subscribe.
                  if(generation == this.requestGeneration && !requestObserver.isDisposed()) {
                     subscribeRequest(config, requestObserver);
                  }
               }
            });
         } else {
            LocationCache.getInstance().startObservable(config).subscribe(this.subscription);
         }

      }
   }

   /**
    * Receives the fixes of one request; its startTime value and random requestId go with every
    * logLocateError call for that request.
    */
   public static class LocationObserver extends DisposableObserver<LocationInfo> {
      public long startTime;
      public String requestId;

      public LocationObserver(long startTime) {
         this.startTime = startTime;
         this.requestId = UUID.randomUUID().toString();
      }

      @Override
      public void onComplete() {
         // Disposing on completion lets the next updateLocation see a disposed observer and start
         // a new request.
         this.dispose();
      }

      @Override
      public void onError(@NonNull Throwable error) {
         // An error also counts as a locate time, so isLocationFresh stays true for a while after
         // a failure.
         LocationWorker.lastLocateTime = System.currentTimeMillis();
         DevUtil.d("AwesomeLibLocationWorker", "onError provider=" + LocationWorker.getProvider() + ",e.getMessage=" + error.getMessage());
         this.dispose();
         DadaLocationUtil.INSTANCE.logLocateError((LocationInfo)null, LocationWorker.getProvider(), "service", error.getMessage(), this.startTime, this.requestId);
      }

      @Override
      public void onNext(@NonNull LocationInfo info) {
         LocationWorker.lastLocateTime = System.currentTimeMillis();
         info.setIsForeGround(PhoneInfo.isForeGround?1:0);
         DevUtil.d("AwesomeLibLocationWorker", "onNext provider=" + LocationWorker.getProvider() + ",locationInfo=" + JsonUtil2.toJson(info));
         // Fixes whose ad code equals this literal also send a real-time log with coordinates, SDK
         // time, foreground and mock flags and source fields.
         if("100000".equals(info.getAdCode())) {
            AppLogSender.setRealTimeLog("1206009", EventParams.of("lat", Double.valueOf(info.getLatitude())).put("lng", Double.valueOf(info.getLongitude())).put("locateTimeSdk", Long.valueOf(info.getLocationTime())).put("isForeGround", Integer.valueOf(info.getIsForeGround())).put("isMock", Boolean.valueOf(info.isMock())).put("locationFrom", Integer.valueOf(info.getLocationFrom())).put("adCodeSource", Integer.valueOf(2)).getParams());
         }

         // When logLocateError returns true the fix stops here; only a false result clears the
         // error flag, records the end time and passes the fix on.
         if(!DadaLocationUtil.INSTANCE.logLocateError(info, LocationWorker.getProvider(), "service", info.getErrorMsg(), this.startTime, this.requestId)) {
            PhoneInfo.lastLocateErrorFlag = 0;
            PhoneInfo.lastLocateEndTime = LocationWorker.lastLocateTime;
            // Listeners inside the callback get the location that locateAndFix passes back, while
            // the record manager below gets the original info.
            DadaLocationUtil.INSTANCE.locateAndFix(info, new LocationCallback() {
               @Override
               public void onLocation(@NotNull LocationInfo location) {
                  FinishOrderVoiceRemindUtil.INSTANCE.onLocationUpdate(location.getLatitude(), location.getLongitude());
                  ArriveShopVoiceUtil.INSTANCE.requestNearestOrder(location.getLatitude(), location.getLongitude());
                  FetchVoiceUtil.INSTANCE.requestNearestOrder(location.getLatitude(), location.getLongitude());
                  FinishVoiceUtil.INSTANCE.requestNearbyOrders(location.getLatitude(), location.getLongitude());
                  TrackingUploader.INSTANCE.upload(location);
                  DadaLocationUtil locationUtil = DadaLocationUtil.INSTANCE;
                  byte providerType;
                  // Provider 2 is reported as 2 and every other value as 1.
                  if(location.getProviderInt() == 2) {
                     providerType = 2;
                  } else {
                     providerType = 1;
                  }

                  locationUtil.reportProviderLog(providerType);
                  RiderLocationRecordCacheManager.INSTANCE.recordLocation(location);
                  // Both events are posted only while an order detail activity exists; the store
                  // event also needs quota left.
                  if(DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityNewOrderDetail.class)) {
                     if(GrayscaleUtil.isStoreKingQuotaLeft()) {
                        FindStoreKingOptiEvent storeEvent = new FindStoreKingOptiEvent(Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()));
                        EventBus.getDefault().post(storeEvent);
                     }

                     // Accuracy is sent as null when the fix has none.
                     LocationChangeEvent changeEvent = new LocationChangeEvent(Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()), location.isHasAccuracy()?Float.valueOf(location.getAccuracy()):null);
                     EventBus.getDefault().post(changeEvent);
                  }

               }
            });
            ExpandCircleLocationRecordManager.INSTANCE.onLocationUpdate(info);
         }
      }
   }
}
