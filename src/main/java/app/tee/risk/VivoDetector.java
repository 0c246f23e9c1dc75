/*
 * Implements SecurityProvider by binding a device-credit service and reading one credit integer
 * when the connection is made. Later invoke calls are answered from that cached value.
 * isInitSuccess is true once a credit other than -1 is stored, and binder death resets the credit
 * to -1. invoke formats the cached credit either as pipe-separated bytes or as a small JSON
 * object, with no further remote call.
 */
package app.tee.risk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import cloud.jalrorex.ByteUtils;
import cloud.jalrorex.ErrorFormatter;
import cloud.jalrorex.InitCallback;
import cloud.jalrorex.InvokeCallback;
import cloud.jalrorex.SecurityProvider;

public final class VivoDetector implements SecurityProvider {
    /**
     * The value -1 is also the "not initialised" marker that isInitSuccess checks, so a credit of
     * -1 returned by the service reads as not ready.
     */
    public final AtomicInteger deviceCredit = new AtomicInteger(-1);
    /**
     * Set on connect and cleared on death or disconnect; invoke reads the cached credit, not this
     * field.
     */
    public IDeviceCreditService service = null;

    @Override
    public void init(InitCallback callback, String appId, Context context) {
        ServiceConnection serviceConnection = new ServiceConnection() {
            public final void onBinderDied() {
                // Clearing the credit as well turns isInitSuccess false, so invoke refuses calls
                // until a new connection stores a credit.
                service = null;
                deviceCredit.set(-1);
                callback.onError(-65529, "vivo binder died");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // The parameter named service hides the outer field, which is why the field is
                    // written as VivoDetector.this.service below.
                    service.linkToDeath(this::onBinderDied, 0);
                } catch (RemoteException e) {
                    callback.onError(-65522, "vivo linkToDeath exception");
                    // Unbinding on failure releases the binding; the credit stays -1, so the
                    // provider remains uninitialised.
                    context.unbindService(this);
                    return;
                }

                IInterface localInterface = service.queryLocalInterface("com.vivo.vms.services.IDeviceCreditService");
                VivoDetector.this.service = localInterface instanceof IDeviceCreditService
                        ? (IDeviceCreditService) localInterface
                        : new IDeviceCreditService.DeviceCreditServiceStub.DeviceCreditServiceProxy(service);
                try {
                    // One synchronous remote call; its value is reused by every later invoke.
                    deviceCredit.set(VivoDetector.this.service.getCredit());
                } catch (RemoteException e) {
                    callback.onError(-65536, "get vivo device credit error");
                    context.unbindService(this);
                    return;
                }
                callback.onReady();
                String message = name + " connected";
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Unlike binder death, a disconnect leaves the cached credit in place, so
                // isInitSuccess stays true and invoke keeps answering with the old value.
                service = null;
                callback.onError(-65522, "Vivo thousandsMirror device credit server disconnected");
                String message = name + " disconnected";
            }
        };

        // Checked before binding, so calling init again after a credit is stored does nothing and
        // calls back neither onReady nor onError.
        if (isInitSuccess()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.vivo.intent.action.VMS_DEVICE_CREDIT_SERVICE");
            intent.setPackage("com.vivo.vms");
            // The documented Android contract is that unbindService is called even when
            // bindService returns false, to release the connection record.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(serviceConnection);
            }
        } catch (Exception ex) {
            service = null;
            callback.onError(-65529, "BindService exception");
        }
    }

    @Override
    public boolean isInitSuccess() {
        return deviceCredit.get() != -1;
    }

    @Override
    public boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @Override
    public void invoke(InvokeCallback callback, int scene, byte[] args) {
        if (!this.isInitSuccess()) {
            callback.onError(-65529, "Need init first");
            return;
        }
        if (scene == 65536) {
            // For example, args "ab" and credit 26 produce the bytes of "vivo|ab|1a", because the
            // credit is written in hex; null args give "vivo||1a".
            byte[] appData = args;
            if (appData == null) {
                appData = new byte[0];
            }
            byte[] vendor = "vivo|".getBytes(StandardCharsets.UTF_8);
            byte[] credit = Integer.toHexString(deviceCredit.get()).getBytes(StandardCharsets.UTF_8);
            callback.onResult(ByteUtils.concat(vendor, appData, new byte[]{'|'}, credit));
        } else if (scene == 131072 || scene == 196608) {
            JSONObject infoJson = new JSONObject();
            try {
                // Both scenes report the credit under vivoDevicesRisk, and only 131072 adds a
                // source field; for example, {"source":"vivo","vivoDevicesRisk":26}.
                if (scene == 131072) {
                    infoJson.put("source", "vivo");
                }
                infoJson.put("vivoDevicesRisk", deviceCredit.get());
                callback.onResult(infoJson.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException ex) {
                callback.onError(-65536, ex.getMessage());
            }
        } else {
            callback.onError(-65526, "not supported command");
        }
    }

    @Override
    public String processData(int scene, byte[] args) {
        return ErrorFormatter.formatUnavailable(this, scene, args);
    }
}
