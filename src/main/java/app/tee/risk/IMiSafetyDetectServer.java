/*
 * Calling side of a remote detection service: the proxy wraps the service's IBinder and maps each
 * of three requests to one synchronous transaction, scheduleDetect to code 3, runDetect to code 1
 * and setCallback to code 2. Each request writes the interface token, its arguments in a fixed
 * order and a callback binder through which the service can answer later. The methods return
 * nothing and surface only exceptions the service reports; parcels are pooled and recycled in
 * finally.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiSafetyDetectServer extends IInterface {

    abstract class MiSafetyDetectServerStub extends Binder implements IMiSafetyDetectServer {

        public static final int transactionCode = 0;

        public static final class MiSafetyDetectServerProxy implements IMiSafetyDetectServer {

            public final IBinder remote;

            public MiSafetyDetectServerProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void scheduleDetect(String dataName, long dataSize, TouchDetectCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.security.xsof.IMiSafetyDetectServer");
                    data.writeString(dataName);
                    data.writeLong(dataSize);
                    // writeStrongInterface sends the callback's asBinder, or null for a null
                    // callback, so the service can call back into this process.
                    data.writeStrongInterface(callback);
                    this.remote.transact(3, data, reply, 0);
                    // Rethrows a service-side exception once the reply arrives; no result value is
                    // read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void runDetect(String dataName, String dataUrl, JsonInfoCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.security.xsof.IMiSafetyDetectServer");
                    data.writeString(dataName);
                    data.writeString(dataUrl);
                    // A fixed int 2 sits between the URL and the callback, and the service reads
                    // its arguments by this exact position.
                    data.writeInt(2);
                    data.writeStrongInterface(callback);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setCallback(String dataName, RiskAppsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.security.xsof.IMiSafetyDetectServer");
                    data.writeString(dataName);
                    data.writeStrongInterface(callback);
                    // The transaction codes follow the service's numbering, not the order of
                    // methods here.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

    void scheduleDetect(String dataName, long dataSize, TouchDetectCallback touchDetectCallback) throws RemoteException;

    void runDetect(String dataName, String dataUrl, JsonInfoCallback jsonInfoCallback) throws RemoteException;

    void setCallback(String dataName, RiskAppsCallback riskAppsCallback) throws RemoteException;

}
