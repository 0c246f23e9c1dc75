/*
 * Wraps a one-shot location request as an Observable: subscribing creates a provider with this
 * object as its callback and starts a single fix, and the fix is emitted and then completed. The
 * Disposable handed to the observer is Disposable.empty(), which only records that disposal
 * happened and does not stop the provider.
 */
package app.location.rx;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.locate.sdk.LocationCache;
import app.locate.sdk.LocationProvider;
import app.locate.sdk.LocationProviderFactory;

/**
 * Description: 进行一次定位
 */
public class SingleLocationObservable extends Observable<LocationInfo> implements LocationProvider.LocationCallback {

    public LocationProvider locationClient = null;

    public final LocationCache.Config2 options;

    public SingleLocationObservable(@NonNull LocationCache.Config2 options) {
        this.options = options;
    }

    public Observer<? super LocationInfo> observer = null;

    private Disposable disposable = null;

    /**
     * 定位回调接口
     */

    @Override
    public void onLocation(LocationInfo locationInfo) {
        // After the subscriber disposes, a late fix is ignored instead of emitted.
        if (disposable != null && disposable.isDisposed()) {
            return;
        }
        observer.onNext(locationInfo);
        // Completes right after the first fix, since this stream carries one location.
        observer.onComplete();
    }


    @Override
    public void subscribeActual(@NonNull Observer<? super LocationInfo> observer) {
        this.observer = observer;
        disposable = Disposable.empty();
        observer.onSubscribe(disposable);
        try {
            locationClient = LocationProviderFactory.create(options, this);
            locationClient.startSingleLocation(options.isIndoorMode());
        } catch (Exception ex) {
            // Failures in creating or starting the provider are reported through onError instead
            // of being thrown to the subscriber.
            observer.onError(ex);
        }

    }
}
