/*
 * Provides a process-wide location API client. getInstance lazily builds one LocationClient2
 * around an OcsLocationClient, initializes that unit with the application context and connects it.
 * The client registers under a static Api descriptor built from a shared key and builder, and it
 * forwards authorization results to the unit. Calls that need the unit are gated on it still being
 * present, either by throwing or by failing the caller's ResultCallback.
 */
package app.location.ocs;

import android.content.Context;

import com.oplus.ocs.base.common.CapabilityInfo;
import com.oplus.ocs.base.common.Feature;

import java.util.ArrayList;
import java.util.List;

import app.ocs.sdk.base.client.common.Api;
import app.ocs.sdk.base.client.common.ApiClient;
import app.ocs.sdk.base.client.common.internal.ClientBuilder;
import app.ocs.sdk.base.client.common.internal.ClientKey;
import app.ocs.sdk.base.info.ClientInfo;
import app.ocs.sdk.base.task.ResultCallback;

public final class LocationClient2 extends ApiClient {
    /**
     * Empty list passed into the ClientInfo built by the constructor.
     */
    public static final List<Feature> features;
    public static final ClientKey<LocationApiClient> clientKey;
    public static final ClientBuilder<LocationApiClient, ?> clientBuilder;
    public static final Api<?> API;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed client to other threads.
     */
    public static volatile LocationClient2 instance;
    public LocationClientBase unitInterface;

    static {
        features = new ArrayList();
        clientKey = new ClientKey<>();
        clientBuilder = new ClientBuilderImpl();
        API = new Api<>("LocationClient.API", clientBuilder, clientKey);
        instance = null;
    }

    public LocationClient2(Context context, LocationClientBase locationClientBase) {
        super(context, API, null, new ClientInfo(context.getPackageName(), 100007, features), false);
        this.unitInterface = null;
        this.unitInterface = locationClientBase;
        // init runs inside the constructor, so the unit is initialized before getInstance calls
        // connect.
        locationClientBase.init(context);
    }

    public static LocationClient2 getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationClient2.class) {
                if (instance == null) {
                    // Using the application context keeps the static singleton from holding on to
                    // the caller's Activity.
                    instance = new LocationClient2(context.getApplicationContext(), new OcsLocationClient());
                    // connect is called once, by the thread that created the instance.
                    instance.connect();
                }
            }
        }
        return instance;
    }

    @Override
    public final void checkAuthResult(CapabilityInfo capabilityInfo) {
        String message = "checkAuthResult: capabilityInfo= " + capabilityInfo.toString();
        // Throws RuntimeException if the unit is gone, so an auth result is never forwarded after
        // teardown.
        checkAlive();
        this.unitInterface.onAuthResult(capabilityInfo.a());
    }

    public final void checkAlive() {
        // A null unitInterface marks the client as destroyed; this check throws, while
        // rejectIfDestroyed reports the same state through a callback.
        if (this.unitInterface == null) {
            throw new RuntimeException("LocationUnitInterface has already destroyed, call it before destroy()");
        }
    }

    /**
     * Returns true while the unit exists; otherwise it sets a RuntimeException on the callback and
     * returns false, so callers should continue only on true.
     */
    public final boolean rejectIfDestroyed(ResultCallback<?> resultCallback) {
        if (this.unitInterface != null) {
            return true;
        }
        resultCallback.setException(new RuntimeException("LocationUnitInterface has already destroyed, call it before destroy()"));
        return false;
    }
}
