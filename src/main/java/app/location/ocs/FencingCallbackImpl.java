/*
 * Routes fence and interval requests to an OcsLocationClient and reports each outcome through a
 * ResultCallback instead of throwing. Every method follows one pattern: ask the owner whether it
 * is connected, call one owner method, then set a null or fetched result on success, or the
 * RemoteException on failure. When the owner is not connected, the callback gets an
 * IllegalStateException, and isConnected starts a bind at that point, so a retry can succeed once
 * the service connection arrives. Only the connection is checked here, not the owner's
 * authorization flag.
 */
package app.location.ocs;

import android.app.PendingIntent;
import android.os.RemoteException;

import app.location.base.task.ResultCallback;
import app.location.ocs.FencingProxy.FencingService;
import app.location.ocs.enhance.CellFenceListener;
import app.location.ocs.enhance.CellFenceResultCallback;
import app.location.ocs.enhance.WifiFenceListener;
import app.location.ocs.enhance.WifiFenceResultCallback;

import com.oplus.ocs.location.GeofencingRequest;
import com.oplus.ocs.location.enhance.CellFencingRequest;
import com.oplus.ocs.location.enhance.WifiFencingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the owner, and results go only to the callback passed with each call.
 */
public final class FencingCallbackImpl implements FencingService {
    private final OcsLocationClient owner;

    public FencingCallbackImpl(final OcsLocationClient owner) {
        this.owner = owner;
    }

    /**
     * Passes the request, PendingIntent and listener to owner.addCellFences, which wraps the
     * listener in a new adapter before the remote call; success carries null because the result
     * type is Void.
     */
    @Override
    public final void addCellFence(final CellFencingRequest cellFencingRequest, final PendingIntent pendingIntent, final CellFenceListener cellFenceListener, final ResultCallback<Void> resultCallback) {
        // While the binder is missing, isConnected returns false and calls bindOcsService, so the
        // first call after start-up usually ends in the IllegalStateException below.
        if (owner.isConnected()) {
            try {
                owner.addCellFences(cellFencingRequest, pendingIntent, cellFenceListener);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                // The RemoteException from the binder call is handed over as it is, so callers can
                // tell a remote failure from the IllegalStateException used when there is no
                // connection.
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Registers the Wi-Fi result callback through owner.setWifiFenceCallback, which wraps it in a
     * listener that dereferences it on each result, so it must not be null.
     */
    @Override
    public final void setWifiFenceResultCallback(final WifiFenceResultCallback wifiFenceResultCallback, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.setWifiFenceCallback(wifiFenceResultCallback);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Forwards n and n2 to owner.setWifiScanInterval, which sends them as interval and duration
     * together with the package name.
     */
    @Override
    public final void addFenceRange(final int n, final int n2, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.setWifiScanInterval(n, n2);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Geofence counterpart of addCellFence. owner.addGeofences wraps the listener in a
     * GeofenceCallbackAdapter, which drops results when the listener is null.
     */
    @Override
    public final void addGeofence(final GeofencingRequest geofencingRequest, final PendingIntent pendingIntent, final GeofenceListener geofenceListener, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.addGeofences(geofencingRequest, pendingIntent, geofenceListener);
                resultCallback.setResult(null);
                return;
            } catch (RemoteException e) {
                resultCallback.setException(e);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Follows the same flow for Wi-Fi fences through owner.addWifiFences.
     */
    @Override
    public final void addWifiFence(final WifiFencingRequest wifiFencingRequest, final PendingIntent pendingIntent, final WifiFenceListener wifiFenceListener, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.addWifiFences(wifiFencingRequest, pendingIntent, wifiFenceListener);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes geofences keyed by the PendingIntent; owner.removeGeofences sends the intent with a
     * null id list.
     */
    @Override
    public final void clearFenceIntent(final PendingIntent pendingIntent, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeGeofences(pendingIntent);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Delivers the Wi-Fi fence ids as a fresh ArrayList copied by owner.getWifiFenceIds. On the
     * connected path a null resultCallback is accepted, and the ids or the exception are then
     * dropped.
     */
    @Override
    public final void getEnabledFences(final ResultCallback<List<String>> resultCallback) {
        if (owner.isConnected()) {
            try {
                final ArrayList<String> wifiFenceIds = owner.getWifiFenceIds();
                if (resultCallback != null) {
                    resultCallback.setResult(wifiFenceIds);
                }
                return;
            }
            catch (RemoteException ex) {
                if (resultCallback != null) {
                    resultCallback.setException(ex);
                }
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Works like getEnabledFences, but with the geofence ids from owner.getGeofenceIds.
     */
    @Override
    public final void getFenceIds(final ResultCallback<List<String>> resultCallback) {
        if (owner.isConnected()) {
            try {
                final ArrayList<String> geofenceIds = owner.getGeofenceIds();
                if (resultCallback != null) {
                    resultCallback.setResult(geofenceIds);
                }
                return;
            }
            catch (RemoteException ex) {
                if (resultCallback != null) {
                    resultCallback.setException(ex);
                }
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Reports the int returned by owner.countFences, autoboxed to Integer for the callback.
     */
    @Override
    public final void getStatus(final ResultCallback<Integer> resultCallback) {
        if (owner.isConnected()) {
            try {
                final int countFences = owner.countFences();
                if (resultCallback != null) {
                    resultCallback.setResult(countFences);
                }
                return;
            }
            catch (RemoteException ex) {
                if (resultCallback != null) {
                    resultCallback.setException(ex);
                }
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Delivers the cell fence id list from owner.getCellFenceIds, copied into a new ArrayList.
     */
    @Override
    public final void getSupportedTypes(final ResultCallback<List<String>> resultCallback) {
        if (owner.isConnected()) {
            try {
                final ArrayList<String> cellFenceIds = owner.getCellFenceIds();
                if (resultCallback != null) {
                    resultCallback.setResult(cellFenceIds);
                }
                return;
            }
            catch (RemoteException ex) {
                if (resultCallback != null) {
                    resultCallback.setException(ex);
                }
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Reports owner.getVersion, the service's answer for this package name. No -1 fallback is
     * produced here, so failures arrive only as exceptions.
     */
    @Override
    public final void getVersion(final ResultCallback<Integer> resultCallback) {
        if (owner.isConnected()) {
            try {
                final int version = owner.getVersion();
                if (resultCallback != null) {
                    resultCallback.setResult(version);
                }
                return;
            }
            catch (RemoteException ex) {
                if (resultCallback != null) {
                    resultCallback.setException(ex);
                }
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes the Wi-Fi fences whose ids are in list, using the id-based variant that sends a null
     * PendingIntent.
     */
    @Override
    public final void pauseFences(final List<String> list, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeWifiFencesByIds(list);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes the cell fences registered with this PendingIntent, sending a null id list.
     */
    @Override
    public final void removeCellFence(final PendingIntent pendingIntent, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeCellFences(pendingIntent);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Forwards n and n2 to owner.setLocationInterval, which sends them as interval and duration.
     */
    @Override
    public final void removeFenceRange(final int n, final int n2, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.setLocationInterval(n, n2);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes the Wi-Fi fences keyed by the PendingIntent.
     */
    @Override
    public final void removeFencesForIntent(final PendingIntent pendingIntent, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeWifiFences(pendingIntent);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes the cell fences whose ids are in list, through owner.removeCellFencesByIds.
     */
    @Override
    public final void resumeFences(final List<String> list, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeCellFencesByIds(list);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Registers the geofence result callback. The owner wraps it in a listener that forwards each
     * result list, code and message unchanged.
     */
    @Override
    public final void setConfig(final GeofenceResultCallback geofenceResultCallback, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.setGeofenceCallback(geofenceResultCallback);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Removes geofences by id, sending a null PendingIntent.
     */
    @Override
    public final void stopFences(final List<String> list, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.removeGeofencesByIds(list);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }

    /**
     * Registers the cell fence result callback through owner.setCellFenceCallback.
     */
    @Override
    public final void updateConfig(final CellFenceResultCallback cellFenceResultCallback, final ResultCallback<Void> resultCallback) {
        if (owner.isConnected()) {
            try {
                owner.setCellFenceCallback(cellFenceResultCallback);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new IllegalStateException("ocs service is unavailable"));
    }
}
