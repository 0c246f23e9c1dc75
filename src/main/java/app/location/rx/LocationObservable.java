/*
 * Turns a continuous location provider into an RxJava Observable. Subscribing creates a provider
 * through LocationProviderFactory with this object as its callback, starts continuous updates from
 * the options, and forwards each fix to the observer. Unless the options' provider value is 4, it
 * also starts a JdLocationClient and feeds it each fix as a backup location. Because the observer,
 * provider and listener are instance fields, a second subscription replaces the first subscriber's
 * observer.
 */
package app.location.rx;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.jd.location.JDLocationListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.locate.sdk.JdLocationClient;
import app.locate.sdk.LocationCache;
import app.locate.sdk.LocationProvider;
import app.locate.sdk.LocationProviderFactory;

/**
 * Description:普通连续定位
 */
public class LocationObservable extends Observable<LocationInfo> implements LocationProvider.LocationCallback {
    /**
     * The current subscriber; it is null before subscribe and after the Disposable fires, so later
     * fixes are not forwarded.
     */
    public Observer<? super LocationInfo> observer = null;
    public LocationProvider locationClient = null;
    //京东定位sdk，用作备份用途
    public JdLocationClient trackingHelper = null;
    /**
     * The listener registered with the backup client, replaced on each subscription after the old
     * one is unregistered.
     */
    public JDLocationListener jdListener=null;
    public final LocationCache.Config2 options;
    public LocationObservable(@NonNull LocationCache.Config2 options) {
        this.options = options;
    }

    /**
     * 定位回调接口
     */

    @Override
    public void onLocation(LocationInfo locationInfo) {
        // Fixes that arrive after disposal are dropped here instead of going to a finished
        // observer.
        if (observer != null) {
            observer.onNext(locationInfo);
        }
        try {
            // The backup gets the fix even when no observer is attached, and its exceptions are
            // swallowed so they never reach the stream.
            if (trackingHelper != null && locationInfo != null) {
                trackingHelper.setBackupLocation(locationInfo);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 获取最后一次的定位数据
     */
    public LocationInfo getLastLocation() {
        // Null until the first subscription creates the provider.
        return locationClient == null ? null : locationClient.getLastKnownLocation();
    }

    @Override
    public void subscribeActual(@NonNull Observer<? super LocationInfo> observer) {
        this.observer = observer;
        // The observer is cleared before dispose(), so a subscriber that cancels does not also get
        // onComplete.
        observer.onSubscribe(Disposable.fromRunnable(() -> {
            this.observer = null;
            dispose();
        }));
        try {
            // If creating or starting the provider throws, the error goes to the observer and the
            // provider is stopped, but the backup block below still runs.
            locationClient = LocationProviderFactory.create(options, this);
            locationClient.startContinuousLocation(
                    options.getMinTime(), options.getMinDistance(), options.isIndoorMode());
        } catch (Exception ex) {
            observer.onError(ex);
            //有可能出现了异常，需要检测当前类是不是被释放掉
            try {
                if (locationClient != null) {
                    locationClient.stop();
                }
            } catch (Exception ex2) {
            }
        }
        // provider为4时不启动京东定位备份
        if ( options != null && options.getProvider() != 4) {
            try {
                // The backup starts only when the options ask for synchronized continuous
                // location.
                if (options.isSyncContinuous()) {
                    // The backup client is created once and reused on later subscriptions.
                    if(trackingHelper == null){
                        trackingHelper = new JdLocationClient(
                                options.getContext(),
                                options.getExceptionListener(),
                                options.getEventListener());
                    }
                    // Unregistering the previous listener means only one listener gets backup
                    // updates after a resubscribe.
                    if (jdListener != null) {
                        trackingHelper.unregisterLocationListener(jdListener);
                    }
                    jdListener = trackingHelper.createLoggingListener(2);
                    // The backup uses the same minimum time as the main provider, plus the device
                    // and user ids from the options.
                    trackingHelper.startContinuousLocation(options.getContext(),options.getMinTime(), options.getDeviceId(), options.getUserId(), jdListener);
                }
            } catch (Exception ex) {
                try {
                    if (trackingHelper != null) {
                        // A backup start that fails is stopped so it does not run half-started,
                        // and the main stream is not affected.
                        trackingHelper.stopLocationForever(jdListener);
                    }
                } catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * Called by the subscription's Disposable and also public; it stops the provider, completes
     * the observer if one is still set, then stops the backup.
     */
    public void dispose() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // A direct call while subscribed sends onComplete, but through the Disposable the observer
        // is already null.
        if (observer != null) {
            observer.onComplete();
        }
        try {
            if (trackingHelper != null) {
                trackingHelper.stopLocationForever(jdListener);
            }
        } catch (Exception ex) {
        }
    }
}
