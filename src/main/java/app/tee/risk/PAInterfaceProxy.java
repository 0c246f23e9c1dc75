/*
 * Sends commands to a remote service: invokeCommand writes the interface token, the callback's
 * binder, the command int and the byte array into one transaction with code 1 and returns once the
 * service replies, leaving results to arrive through the callback.
 */
package app.tee.risk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PAInterfaceProxy implements IPAInterface {

    public final IBinder remote;

    public PAInterfaceProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void invokeCommand(final IPACallback cb, final int cmd, final byte[] data) throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.jd.security.tee.IPAInterface");
            request.writeStrongInterface(cb);
            request.writeInt(cmd);
            // writeByteArray stores the length first, and -1 for a null array, so null data can be
            // sent.
            request.writeByteArray(data);
            this.remote.transact(1, request, reply, 0);
            // Rethrows a service-side exception; nothing else is read from the reply.
            reply.readException();
        } finally {
            reply.recycle();
            request.recycle();
        }
    }

}
