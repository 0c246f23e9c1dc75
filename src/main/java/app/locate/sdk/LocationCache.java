package app.locate.sdk;

import android.app.Application;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

import app.location.rx.LocationObservable;
import app.location.rx.SingleLocationObservable;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for location state shared by the providers and the reactive layer. It tracks
 * at most one continuous LocationObservable and disposes the old one whenever a new one starts,
 * while single-shot observables are created untracked. Providers push their type-3 copies into
 * lastLocation, and getCachedLocation prefers the active observable's value over that. Config2
 * carries the settings that select and configure a provider.
 */
public class LocationCache {

    /**
     * The only continuous stream this cache controls; null when none is running.
     */
    public LocationObservable currentObservable = null;

    public LocationInfo lastLocation = null;

    public static LocationCache instance = null;

    /**
     * Lazily creates the instance on the first call, checking again inside the class lock so
     * concurrent first callers do not each build one.
     */
    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    public final Observable<LocationInfo> startObservable(Config2 config) {
        // Disposing the previous stream first means subscribers of an earlier startObservable call
        // stop getting updates as soon as a new one begins.
        if (this.currentObservable != null) {
            this.currentObservable.dispose();
            this.currentObservable = null;
        }
        this.currentObservable = new LocationObservable(config);
        return this.currentObservable;
    }

    /**
     * Single observables are not stored, so neither stopObservable nor startObservable ever
     * disposes them.
     */
    public final Observable<LocationInfo> createObservable(Config2 config) {
        return new SingleLocationObservable(config);
    }

    public final void stopObservable() {
        if (this.currentObservable != null) {
            this.currentObservable.dispose();
            this.currentObservable = null;
        }
    }

    public LocationInfo getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LocationInfo lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * While a continuous observable exists, its last value is returned as is, even if null;
     * lastLocation is read only when no continuous stream exists.
     */
    public final LocationInfo getCachedLocation(){
        if (currentObservable != null) {
            return currentObservable.getLastLocation();
        }
        if (getLastLocation() != null) {
            return getLastLocation();
        }
        return null;
    }


    /**
     * Settings read by LocationProviderFactory and the observables; minTime is held in
     * milliseconds.
     */
    public static final class Config2 {
        /**
         * 连续定位间隔时间
         */
        public long minTime;
        /**
         * 定位间隔距离
         */
        public long minDistance;
        /**
         * 定位类型
         */
        public int provider;

        /**
         * Application context handed to every provider constructor by LocationProviderFactory.
         */
        public Application context;
        /**
         * 是否只用系统GPS定位
         */
        public boolean useSysGps;
        /**
         * 是否开启室内定位模式
         */
        public boolean indoorMode = false;
        /**
         * 是否同步京东定位sdk连续定位
         */
        public boolean syncContinuous = false;
        /**
         * 用户ID
         */
        public String userId;
        /**
         * 京东定位SDK异常回调处理
         */
        public LocationErrorListener exceptionListener;
        /**
         * 京东定位SDK事件监听回调处理
         */
        public SdkEventListener eventListener;

        /**
         * Passed to the Jd and Tencent providers; the AMap provider reads its own id from its SDK
         * instead.
         */
        public String deviceId;

        public Application getContext() {
            return context;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public SdkEventListener getEventListener() {
            return eventListener;
        }

        public LocationErrorListener getExceptionListener() {
            return exceptionListener;
        }

        public long getMinDistance() {
            return minDistance;
        }

        public long getMinTime() {
            return minTime;
        }

        public int getProvider() {
            return provider;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isIndoorMode() {
            return indoorMode;
        }

        public boolean isSyncContinuous() {
            return syncContinuous;
        }

        public void setContext(Application context) {
            this.context = context;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEventListener(SdkEventListener eventListener) {
            this.eventListener = eventListener;
        }

        /**
         * 设置京东定位SDK异常回调
         * @param exceptionListener
         */
        public void setExceptionListener(LocationErrorListener exceptionListener) {
            this.exceptionListener = exceptionListener;
        }

        public void setMinDistance(long minDistance) {
            this.minDistance = minDistance;
        }

        /**
         * Converts to milliseconds with the given unit, e.g. setMinTime(5, TimeUnit.SECONDS)
         * stores 5000.
         */
        public void setMinTime(long minTime, TimeUnit timeUnit) {
            this.minTime = timeUnit.toMillis(minTime);
        }
        public void setIndoorMode(boolean indoorMode) {
            this.indoorMode = indoorMode;
        }

        /**
         * 设置定位类型: 0 系统GPS, 1 高德, 2 腾讯, 4 京东
         * @param provider
         */
        public void setProvider(int provider) {
            // Values other than 0, 1, 2 and 4 make LocationProviderFactory return null.
            this.provider = provider;
        }
        /**
         * 是否同步京东定位sdk连续定位
         * @param syncContinuous
         */
        public void setSyncContinuous(boolean syncContinuous) {
            this.syncContinuous = syncContinuous;
        }
        public void setUseSysGps(boolean useSysGps) {
            this.useSysGps = useSysGps;
        }

        /**
         * 设置用户ID
         * @param userId
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Lists every field for logging; the listeners and context appear through their own
         * toString.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "minTime=" + minTime +
                    ", minDistance=" + minDistance +
                    ", provider=" + provider +
                    ", context=" + context +
                    ", useSysGPS=" + useSysGps +
                    ", isOpenIndoorLocationMode=" + indoorMode +
                    ", syncJDLContinuousLocation=" + syncContinuous +
                    ", userId='" + userId + '\'' +
                    ", locationException=" + exceptionListener +
                    ", jdlSdkEventListener=" + eventListener +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }
}
