/*
 * Binds to a system location service and exposes its geofence, Wi-Fi fence and cell fence
 * operations as plain methods that stamp each request with this app's package name. init must run
 * first: it stores the context, decides from the OS version whether binding is allowed, starts the
 * bind, and builds the FencingCallbackImpl and FencingProxy that route fence calls back here.
 * ServiceConnectionImpl sets and clears the binder handle ocsService; isConnected reads it and
 * binds again when it is missing. The fence helpers use ocsService directly and rely on callers
 * having checked isConnected, while queryVersion, setLocationConfig and isAvailable also require
 * authPassed, which onAuthResult updates.
 */
package app.location.ocs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import app.location.base.task.ResultCallback;
import app.location.ocs.FencingProxy.FencingService;
import app.location.ocs.GeofenceCallback.GeofenceCallbackBase;
import app.location.ocs.GeofenceResultReceiver.GeofenceResultListener;
import app.location.ocs.enhance.CellFenceCallback.CellFenceCallbackBase;
import app.location.ocs.enhance.CellFenceListener;
import app.location.ocs.enhance.CellFenceResultCallback;
import app.location.ocs.enhance.CellFenceResultReceiver.CellFenceResultListener;
import app.location.ocs.enhance.WifiFenceCallback.WifiFenceCallbackBase;
import app.location.ocs.enhance.WifiFenceListener;
import app.location.ocs.enhance.WifiFenceResultCallback;
import app.location.ocs.enhance.WifiFenceResultReceiver.WifiFenceResultListener;

import com.oplus.ocs.base.common.AuthResult;
import com.oplus.ocs.location.Geofence;
import com.oplus.ocs.location.GeofencingRequest;
import com.oplus.ocs.location.enhance.CellFence;
import com.oplus.ocs.location.enhance.CellFencingRequest;
import com.oplus.ocs.location.enhance.WifiFence;
import com.oplus.ocs.location.enhance.WifiFencingRequest;
import com.oplus.os.OplusBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OcsLocationClient extends LocationClientBase {

    /**
     * The binder-side callback handed to the service for one add request. It forwards each result
     * string to the listener, or drops it when the listener is null.
     */
    public final class GeofenceCallbackAdapter extends GeofenceCallbackBase {

        public final GeofenceListener callback;

        public GeofenceCallbackAdapter (GeofenceListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onResult(final String location) {
            if (callback != null) {
                callback.onResult(location);
            }
        }
    }

    /**
     * Wi-Fi counterpart of GeofenceCallbackAdapter, created once per addWifiFences call.
     */
    public final class WifiFenceCallbackAdapter extends WifiFenceCallbackBase {
        public final WifiFenceListener callback;

        public WifiFenceCallbackAdapter (WifiFenceListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onResult(final String wifiFence) {
            if (callback != null) {
                callback.onResult(wifiFence);
            }
        }
    }

    /**
     * Cell counterpart of GeofenceCallbackAdapter, created once per addCellFences call.
     */
    public final class CellFenceCallbackAdapter extends CellFenceCallbackBase {
        public final CellFenceListener callback;

        public CellFenceCallbackAdapter (CellFenceListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onResult(final String cellFence) {
            if (callback != null) {
                callback.onResult(cellFence);
            }
        }
    }

    /**
     * Keeps ocsService in step with the binding. It is set from the binder on connect and cleared
     * on disconnect, so the next isConnected starts a new bind.
     */
    public final class ServiceConnectionImpl implements ServiceConnection {

        @Override
        public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
            ocsService = OcsServiceStub.Stub.asInterface(iBinder);
            // This runs after ocsService is set, so the isConnected check inside getSdkVersion
            // passes and the service version is queried.
            final String versionInfo = "version " + OcsLocationClient.this.getSdkVersion();
        }

        @Override
        public final void onServiceDisconnected(final ComponentName componentName) {
            ocsService = null;
        }
    }

    public final Map<?, ?> extras = new HashMap<>();
    /**
     * Null until init. Before init, osVersionOk is false, so bindOcsService returns before it
     * could touch this context.
     */
    public Context context = null;

    /**
     * Taken from the context in init and sent with every service call to identify this app.
     */
    public String packageName = null;

    public final ServiceConnection serviceConnection = new ServiceConnectionImpl();
    /**
     * Null until the service connects and again after it disconnects. Methods that dereference it
     * directly need a prior isConnected check.
     */
    public OcsServiceStub ocsService = null;
    public FencingService fencingCallback = null;
    public FencingProxy fencingClient = null;
    /**
     * Starts as true, so the authorized calls are allowed until onAuthResult reports otherwise.
     */
    public boolean authPassed = true;
    /**
     * Set only by init. While it is false, no bind is attempted and every call sees the service as
     * unavailable.
     */
    public boolean osVersionOk = false;
    public Set<?> pendingRequests = new HashSet<>();

    /**
     * Returns the last authentication outcome without contacting the service.
     */
    public final boolean isAuthorized() {
        if (!authPassed) {
            String log = "Auth Check Error: " + authPassed;
        }
        return authPassed;
    }

    // Starts a new bind attempt while the service is not connected.
    public final boolean isConnected() {
        if (ocsService != null) {
            return true;
        }
        bindOcsService();
        return false;
    }

    /**
     * Each add call wraps the listener in a new adapter, so the service holds a separate callback
     * for each request. ocsService must be non-null here, which FencingCallbackImpl checks before
     * calling.
     */
    public final void addCellFences(final CellFencingRequest cellFencingRequest, final PendingIntent pendingIntent, final CellFenceListener cellFenceListener) throws RemoteException {
        final CellFenceCallbackAdapter cellAdapter = new CellFenceCallbackAdapter(cellFenceListener);
        final String log = " -> addCellFences: " + cellFencingRequest + ", " + packageName;
        ocsService.addCellFences(cellFencingRequest, pendingIntent, packageName, cellAdapter);
    }

    public final void addGeofences(final GeofencingRequest geofencingRequest, final PendingIntent pendingIntent, final GeofenceListener geofenceListener) throws RemoteException {
        final GeofenceCallbackAdapter adapter = new GeofenceCallbackAdapter(geofenceListener);
        final String log = " -> addGeofences: " + geofencingRequest + ", " + packageName;
        ocsService.addGeofences(geofencingRequest, pendingIntent, packageName, adapter);
    }

    public final void addWifiFences(final WifiFencingRequest wifiFencingRequest, final PendingIntent pendingIntent, final WifiFenceListener wifiFenceListener) throws RemoteException {
        final WifiFenceCallbackAdapter wifiAdapter = new WifiFenceCallbackAdapter(wifiFenceListener);
        final String log = " -> addWifiFences: " + wifiFencingRequest + ", " + packageName;
        ocsService.addWifiFences(wifiFencingRequest, pendingIntent, packageName, wifiAdapter);
    }

    /**
     * Returns without binding when the OS check failed or init has not run.
     */
    public final void bindOcsService() {
        if (!isOsVersionAvailable()) {
            return;
        }
        // The action together with setPackage limits the bind to the service in that one package.
        final Intent intent = new Intent("com.oplus.location.OcsLocationService");
        intent.setPackage("com.oplus.location");
        // The service is started if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void init(final Context context) {
        this.context = context;
        packageName = context.getPackageName();
        // Reset first, so a skipped or failed OS check leaves binding disabled, including on a
        // repeated init.
        osVersionOk = false;
        // Below Android M the OS query is skipped and osVersionOk stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                final int oplusOSVERSION = OplusBuild.getOplusOSVERSION();
                // Only versions above 25 enable binding. An exception from the query is printed
                // and leaves the flag false.
                if (oplusOSVERSION > 25) {
                    osVersionOk = true;
                }
                final String logdd2 = "checkOSVersionAvailable, Version= " + oplusOSVERSION;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bindOcsService();
        final String logdd3 = "packagename=" + packageName;
        // FencingCallbackImpl keeps a reference back to this client and is handed to FencingProxy,
        // so fence calls routed through it end in this class's methods.
        fencingCallback = new FencingCallbackImpl(this);
        fencingClient = new FencingProxy(fencingCallback);
    }

    @Override
    public final int queryVersion(String packageName, final ResultCallback<Integer> resultCallback) {
        final boolean connected = isConnected();
        int n = -1;
        Exception ex;
        if (connected && isAuthorized()) {
            try {
                n = ocsService.queryVersion(packageName);
                resultCallback.setResult(n);
                return n;
            }
            catch (RemoteException ex2) {
                ex = ex2;
            }
        }
        else {
            ex = new RuntimeException("service is not available, please try later.");
        }
        resultCallback.setException(ex);
        return n;
    }

    /**
     * Reads the flag computed in init and never re-queries the OS.
     */
    public final boolean isOsVersionAvailable() {
        if (!osVersionOk) {
            final String string = "OSVersionAvailable Check Error: " + osVersionOk;
        }
        return osVersionOk;
    }

    @Override
    public final void onAuthResult(final AuthResult authResult) {
        // 1001 is the only code treated as a passed authentication.
        authPassed = authResult.a() == 1001;
        final String logdd = "mAuthCheckFlag=" + authPassed;
        if (!authPassed) {
            final String logdd2 = "Auth Check Error with code -> " + authResult.a();
        }
    }

    /**
     * The remove helpers come in pairs. One sends the PendingIntent with a null id list, and the
     * ById variant sends null for the intent together with the ids.
     */
    public final void removeCellFences(final PendingIntent pendingIntent) throws RemoteException {
        final String log = " -> removeCellFences: " + pendingIntent;
        ocsService.removeCellFences(pendingIntent, null, packageName);
    }

    public final void removeCellFencesByIds(final List<String> list) throws RemoteException {
        final String log = " -> removeCellFences: " + list;
        ocsService.removeCellFences(null, list, packageName);
    }

    public final void removeGeofences(final PendingIntent pendingIntent) throws RemoteException {
        final String log = " -> removeGeofences: " + pendingIntent;
        ocsService.removeGeofences(pendingIntent, null, packageName);
    }

    public final void removeGeofencesByIds(final List<String> list) throws RemoteException {
        final String log = " -> removeGeofences: " + list;
        ocsService.removeGeofences(null, list, packageName);
    }

    public final void removeWifiFences(final PendingIntent pendingIntent) throws RemoteException {
        final String log = " -> removeWifiFences: " + pendingIntent;
        ocsService.removeWifiFences(pendingIntent, null, packageName);
    }

    public final void removeWifiFencesByIds(final List<String> list) throws RemoteException {
        final String log = " -> removeWifiFences: " + list;
        ocsService.removeWifiFences(null, list, packageName);
    }

    /**
     * Copies the service's list into a new ArrayList owned by the caller; the getGeofenceIds and
     * getWifiFenceIds helpers do the same.
     */
    public final ArrayList<String> getCellFenceIds() throws RemoteException {
        final ArrayList<String> list = new ArrayList<>();
        list.addAll(ocsService.getCellFenceIds(packageName));
        return list;
    }

    public final ArrayList<String> getGeofenceIds() throws RemoteException {
        final ArrayList<String> list = new ArrayList<>();
        list.addAll(ocsService.getGeofenceIds(packageName));
        return list;
    }

    public final ArrayList<String> getWifiFenceIds() throws RemoteException {
        final ArrayList<String> list = new ArrayList<>();
        list.addAll(ocsService.getWifiFenceIds(packageName));
        return list;
    }

    /**
     * Returns an empty string when not connected (a bind is started as well) and null when the
     * remote call fails. Otherwise it returns the fixed client version, a colon, and the service's
     * reply to a request that carries the current authorization flag.
     */
    public final String getSdkVersion() {
        if (!isConnected()) {
            return "";
        }
        try {
            return "1.0.6:" + ocsService.getServiceVersion(isAuthorized(), packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The service gets an anonymous listener that forwards the fence list, code and message to
     * cellFenceResultCallback unchanged. That callback is dereferenced on every result, so it must
     * not be null; the geofence and Wi-Fi setters work the same way.
     */
    public final void setCellFenceCallback(final CellFenceResultCallback cellFenceResultCallback) throws RemoteException {
        final String log = " -> setCellFenceResultCallback: " + cellFenceResultCallback;
        ocsService.setCellFenceResultCallback(new CellFenceResultListener() {
            @Override
            public final void onCellFencingResult(final List<CellFence> list, final int n, final String s) {
                final String string = " <- onCellFencingResult: " + list.toString() + "," + n + "," + s;
                cellFenceResultCallback.onCellFencingResult(list, n, s);
            }
        }, packageName);
    }

    public final void setGeofenceCallback(final GeofenceResultCallback geofenceResultCallback) throws RemoteException {
        final String log = " -> setGeofenceResultCallback: " + geofenceResultCallback;
        ocsService.setGeofenceResultCallback(new GeofenceResultListener() {
            @Override
            public final void onGeofencingResult(final List<Geofence> list, final int n, final String s) {
                final String string = " <- onGeofencingResult: " + list.toString() + "," + n + "," + s;
                geofenceResultCallback.onGeofencingResult(list, n, s);
            }
        }, packageName);
    }

    @Override
    public final void setLocationConfig(final String s, final int n, final ResultCallback<Void> resultCallback) {
        if (this.isConnected() && this.isAuthorized()) {
            try {
                this.ocsService.setLocationConfig(s, n);
                resultCallback.setResult(null);
                return;
            }
            catch (RemoteException ex) {
                resultCallback.setException(ex);
                return;
            }
        }
        resultCallback.setException(new RuntimeException("service is not available, please try later."));
    }

    /**
     * n is sent as the interval and n2 as the duration, in that order; setWifiScanInterval uses
     * the same order.
     */
    public final void setLocationInterval(final int n, final int n2) throws RemoteException {
        final String log = " -> setLocationInterval: interval: " + n + ", duration: " + n2;
        ocsService.setLocationInterval(n, n2, packageName);
    }

    public final void setWifiFenceCallback(final WifiFenceResultCallback wifiFenceResultCallback) throws RemoteException {
        final String log = " -> setWifiFenceResultCallback: " + wifiFenceResultCallback;
        ocsService.setWifiFenceResultCallback(new WifiFenceResultListener() {
            @Override
            public final void onWifiFencingResult(final List<WifiFence> list, final int n, final String s) {
                final String string = " <- onWifiFencingResult: " + list.toString() + "," + n + "," + s;
                wifiFenceResultCallback.onWifiFencingResult(list, n, s);
            }
        }, packageName);
    }

    public final void setWifiScanInterval(final int n, final int n2) throws RemoteException {
        final String log = " -> setWifiScanInterval: interval: " + n + ", duration: " + n2;
        ocsService.setWifiScanInterval(n, n2, packageName);
    }

    /**
     * Like the other fence helpers, this dereferences ocsService without its own connection check.
     */
    public final int countFences() throws RemoteException {
        return ocsService.countFences(packageName);
    }

    @Override
    public final boolean isAvailable(final ResultCallback<Boolean> resultCallback) {
        final boolean connected = isConnected();
        final boolean b = false;
        Exception ex;
        if (connected && isAuthorized()) {
            try {
                final boolean a = ocsService.isAvailable();
                resultCallback.setResult(a);
                return a;
            }
            catch (RemoteException ex2) {
                ex = ex2;
            }
        }
        else {
            ex = new RuntimeException("service is not available, please try later.");
        }
        resultCallback.setException(ex);
        return b;
    }

    /**
     * Passes the package name to the service and returns its int reply directly, so a
     * RemoteException propagates to the caller.
     */
    public final int getVersion() throws RemoteException {
        return ocsService.getVersion(packageName);
    }
}
