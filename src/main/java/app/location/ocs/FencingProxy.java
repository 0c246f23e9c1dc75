/*
 * Queues location-fence operations as Handler messages and runs each one on a FencingService. A
 * caller posts a Message in which `what` picks the operation and `obj` is a MessagePayload holding
 * the argument and the ResultCallback. FencingHandler unpacks that payload into the matching
 * service call. The holder and range classes bundle multi-argument requests into the single
 * payload slot. The service is fixed at construction, and the handler reaches it through the
 * enclosing proxy instance.
 */
package app.location.ocs;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;

import app.ocs.sdk.location.fence.CellFenceListener;
import app.ocs.sdk.location.fence.CellFenceResultCallback;
import app.ocs.sdk.location.fence.WifiFenceListener;
import app.ocs.sdk.location.fence.WifiFenceResultCallback;

import com.oplus.ocs.location.GeofencingRequest;
import com.oplus.ocs.location.enhance.CellFencingRequest;
import com.oplus.ocs.location.enhance.WifiFencingRequest;

import java.util.List;

import app.ocs.sdk.base.task.ResultCallback;

public final class FencingProxy {
    /**
     * One second in milliseconds, held as a boxed Long.
     */
    public static final Long DEFAULT_DELAY_MS = 1000L;
    /**
     * Receives every dispatched call; it is set once in the constructor, so all messages posted to
     * this proxy go to the same service.
     */
    public final FencingService service;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the proxy; that thread must have a Looper or construction throws, and
     * handleMessage runs on it.
     */
    public final FencingHandler handler = new FencingHandler();

    /**
     * Every operation is asynchronous and reports its outcome through the trailing ResultCallback
     * instead of a return value, which is why the handler can call and return at once.
     */
    public interface FencingService {
        void addCellFence(CellFencingRequest cellFencingRequest, PendingIntent pendingIntent, CellFenceListener cellFenceListener, ResultCallback<Void> resultCallback);
        void addFenceIntentListener(PendingIntent pendingIntent, ResultCallback<Void> resultCallback);
        void addFenceRange(int i, int i2, ResultCallback<Void> resultCallback);
        void addGeofence(GeofencingRequest geofencingRequest, PendingIntent pendingIntent, GeofenceListener geofenceListener, ResultCallback<Void> resultCallback);
        void addWifiFence(WifiFencingRequest wifiFencingRequest, PendingIntent pendingIntent, WifiFenceListener wifiFenceListener, ResultCallback<Void> resultCallback);
        void clearFenceIntent(PendingIntent pendingIntent, ResultCallback<Void> resultCallback);
        void getEnabledFences(ResultCallback<List<String>> resultCallback);
        void getFenceIds(ResultCallback<List<String>> resultCallback);
        void getStatus(ResultCallback<Integer> resultCallback);
        void getSupportedTypes(ResultCallback<List<String>> resultCallback);
        void getVersion(ResultCallback<Integer> resultCallback);
        void pauseFences(List<String> list, ResultCallback<Void> resultCallback);
        void removeFenceRange(int i, int i2, ResultCallback<Void> resultCallback);
        void removeFencesForIntent(PendingIntent pendingIntent, ResultCallback<Void> resultCallback);
        void removeWifiFence(WifiFenceResultCallback wifiFenceResultCallback, ResultCallback<Void> resultCallback);
        void resumeFences(List<String> list, ResultCallback<Void> resultCallback);
        void setConfig(GeofenceResultCallback geofenceResultCallback, ResultCallback<Void> resultCallback);
        void stopFences(List<String> list, ResultCallback<Void> resultCallback);
        void updateConfig(CellFenceResultCallback cellFenceResultCallback, ResultCallback<Void> resultCallback);
    }

    public FencingProxy(FencingService fencingService) {
        this.service = fencingService;
    }

    /**
     * Static accessor equivalent to reading proxy.service.
     */
    public static FencingService getService(FencingProxy proxy) {
        return proxy.service;
    }

    // Dispatches queued fencing operations to the service by message code.
    public final class FencingHandler extends Handler {
        /**
         * As a non-static inner class, the handler reads service from the proxy that created it.
         */
        @Override
        public final void handleMessage(Message msg) {
            // Only the known operation codes carry a payload.
            if (msg.what < 11 || msg.what > 29) {
                // Messages with a code below 11 or above 29, such as what = 5, are dropped before
                // the cast below, so their obj is never touched.
                return;
            }
            // Unchecked cast: an in-range code whose obj is not a MessagePayload throws
            // ClassCastException here on the handler thread, and a null obj throws
            // NullPointerException on the first field read.
            MessagePayload payload = (MessagePayload) msg.obj;

            // Every case passes payload.callback through unchanged, so the result goes to whoever
            // posted the message; cases 11, 16, 22, 28 and 29 ignore payload.payload.
            switch (msg.what){
                case 11:
                    service.getStatus(payload.callback);
                    return;
                case 12:
                    // The three-argument additions (cases 12, 18 and 24) arrive wrapped in a
                    // holder, whose request, pendingIntent and listener are passed in that order.
                    GeofenceHolder geofenceHolder = (GeofenceHolder) payload.payload;
                    service.addGeofence(geofenceHolder.request, geofenceHolder.pendingIntent, geofenceHolder.callback, payload.callback);
                    return;
                case 13:
                    service.clearFenceIntent((PendingIntent) payload.payload, payload.callback);
                    return;
                case 14:
                    // Raw List cast: the element types are not checked here, only where the
                    // service reads them.
                    service.stopFences((List) payload.payload, payload.callback);
                    return;
                case 15:
                    service.setConfig((GeofenceResultCallback) payload.payload, payload.callback);
                    return;
                case 16:
                    service.getEnabledFences(payload.callback);
                    return;
                case 17:
                    // Range removal (17) and range addition (23) use separate holder classes with
                    // identical start and end fields, and posting the wrong one throws
                    // ClassCastException.
                    RangeOptions rangeOptions = (RangeOptions) payload.payload;
                    service.removeFenceRange(rangeOptions.start, rangeOptions.end, payload.callback);
                    return;
                case 18:
                    WifiFenceHolder wifiFenceHolder = (WifiFenceHolder) payload.payload;
                    service.addWifiFence(wifiFenceHolder.request, wifiFenceHolder.pendingIntent, wifiFenceHolder.callback, payload.callback);
                    return;
                case 19:
                    service.removeFencesForIntent((PendingIntent) payload.payload, payload.callback);
                    return;
                case 20:
                    service.pauseFences((List) payload.payload, payload.callback);
                    return;
                case 21:
                    service.removeWifiFence((WifiFenceResultCallback) payload.payload, payload.callback);
                    return;
                case 22:
                    service.getFenceIds(payload.callback);
                    return;
                case 23:
                    RangeParams rangeParams = (RangeParams) payload.payload;
                    service.addFenceRange(rangeParams.start, rangeParams.end, payload.callback);
                    return;
                case 24:
                    CellFenceHolder cellFenceHolder = (CellFenceHolder) payload.payload;
                    service.addCellFence(cellFenceHolder.request, cellFenceHolder.pendingIntent, cellFenceHolder.callback, payload.callback);
                    return;
                case 25:
                    service.addFenceIntentListener((PendingIntent) payload.payload, payload.callback);
                    return;
                case 26:
                    service.resumeFences((List) payload.payload, payload.callback);
                    return;
                case 27:
                    service.updateConfig((CellFenceResultCallback) payload.payload, payload.callback);
                    return;
                case 28:
                    service.getSupportedTypes(payload.callback);
                    return;
                case 29:
                    service.getVersion(payload.callback);
                    return;
                default:
                    // Every code from 11 to 29 has its own case, so this branch is not reached
                    // after the range check.
                    return;
            }
        }
    }

    /**
     * Envelope placed in Message.obj. Here payload is the operation argument or holder, and
     * callback receives the outcome typed by U, for example List<String> for case 22. Because this
     * is an inner class, each instance needs an enclosing proxy.
     */
    public final class MessagePayload<T, U> {
        public T payload;
        public ResultCallback<U> callback;
    }

    /**
     * Argument bundle read by case 18.
     */
    public final class WifiFenceHolder {
        public PendingIntent pendingIntent;
        public WifiFenceListener callback;
        public WifiFencingRequest request;
    }

    /**
     * Start and end for case 17, passed to removeFenceRange in that order.
     */
    public final class RangeOptions {
        public int start;
        public int end;
    }

    /**
     * Argument bundle read by case 24.
     */
    public final class CellFenceHolder {
        public PendingIntent pendingIntent;
        public CellFenceListener callback;
        public CellFencingRequest request;
    }

    /**
     * Start and end for case 23, passed to addFenceRange in that order.
     */
    public final class RangeParams {
        public int start;
        public int end;
    }

    /**
     * Argument bundle read by case 12.
     */
    public final class GeofenceHolder {
        public PendingIntent pendingIntent;
        public GeofenceListener callback;
        public GeofencingRequest request;
    }
}
