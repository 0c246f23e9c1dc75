/*
 * Connects the Android bind lifecycle of the detection service to a SafetyDetector and an
 * InitCallback. On connect it watches the binder for death, wraps it as an IMiSafetyDetectServer,
 * stores it on the detector, marks it connected and reports ready. On binder death or disconnect
 * it clears both detector fields and reports an error, after which SafetyDetector queries see a
 * null service and return empty results.
 */
package app.tee.risk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cloud.jalrorex.InitCallback;

public final class DetectorServiceConnection implements ServiceConnection {
    public final SafetyDetector detector;
    public final InitCallback callback;

    public DetectorServiceConnection(SafetyDetector detector, InitCallback callback) {
        this.detector = detector;
        this.callback = callback;
    }

    /**
     * Death recipient registered in onServiceConnected; it runs when the remote process dies and
     * resets the detector so isInitSuccess and queryInfo stop using the dead binder.
     */
    public final void onBinderDied() {
        detector.connected = false;
        detector.service = null;
        callback.onError(-65529, "Xiaomi security binder died");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // Registering before the service is published means a death at any later point still
            // resets the detector; if registration fails, the detector is left unset and onReady
            // is never called.
            iBinder.linkToDeath(this::onBinderDied, 0);
        } catch (RemoteException ex) {
            callback.onError(-65522, ex.getMessage());
            return;
        }
        // A binder from the same process returns its own implementation, which is used directly;
        // otherwise calls go through the proxy, which marshals each request.
        IInterface localInterface = iBinder.queryLocalInterface("com.xiaomi.security.xsof.IMiSafetyDetectServer");
        detector.service = localInterface instanceof IMiSafetyDetectServer
                ? (IMiSafetyDetectServer) localInterface
                : new IMiSafetyDetectServer.MiSafetyDetectServerStub.MiSafetyDetectServerProxy(iBinder);
        detector.connected = true;
        callback.onReady();
        String message = componentName + " connected";
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        detector.connected = false;
        detector.service = null;
        callback.onError(-65522, "Xiaomi security service disconnected");
        String message = componentName + " disconnected";
    }
}
