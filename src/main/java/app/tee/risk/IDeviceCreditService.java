/*
 * Calling side of a remote credit query: the nested proxy holds the service's IBinder and turns
 * getCredit into one synchronous transaction with code 1, returning the int the service writes
 * back. The abstract stub adds no onTransact, so only outgoing calls are handled here.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceCreditService extends IInterface {

    abstract class DeviceCreditServiceStub extends Binder implements IDeviceCreditService {

        public static final int transactionCode = 0;

        public static final class DeviceCreditServiceProxy implements IDeviceCreditService {

            public final IBinder remote;

            public DeviceCreditServiceProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final int getCredit() throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.vms.services.IDeviceCreditService");
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the service before the int is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

    int getCredit() throws RemoteException;

}
