/*
 * Client side of a binder interface. SandboxServiceProxy writes each call into a Parcel headed by
 * the interface token and sends it with a fixed transaction code. It then rethrows any remote
 * exception and reads the typed reply. Each proxy method takes one request Parcel and one reply
 * Parcel from the pool and recycles both in finally, so they are returned even when transact or
 * readException throws.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.ArrayList;

import com.jd.security.tee.TeeInstallInfo;

public interface SandboxService extends IInterface {
    ArrayList queryInfoList() throws RemoteException;

    void registerCallback(IEventListener iEventListener) throws RemoteException;

    boolean verifyRequest(String str, IConnectCallback iConnectCallback) throws RemoteException;

    boolean attachDescriptor(ParcelFileDescriptor parcelFileDescriptor, IInstallCallback iInstallCallback) throws RemoteException;

    public static abstract class SandboxServiceStub extends Binder implements SandboxService {
        public static final int version;

        static {
            version = 0;
        }

        /**
         * Wraps a remote IBinder; transact is called with flags 0, not one-way, so each method
         * blocks the calling thread until the remote side replies.
         */
        public static final class SandboxServiceProxy implements SandboxService {
            public final IBinder remote;

            public SandboxServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final ArrayList queryInfoList() throws RemoteException {
                // obtain carries the arguments and obtain2 receives the reply.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.privacysandbox.ISandbox");
                    // The request sends a single int 0 after the token. The reply is read as a
                    // typed list of TeeInstallInfo built through its CREATOR, which the raw
                    // ArrayList return type does not show.
                    obtain.writeInt(0);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // readException must run before any result is read, because it consumes the
                    // reply's status header and throws if the remote side reported an exception.
                    obtain2.readException();
                    return obtain2.createTypedArrayList(TeeInstallInfo.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void registerCallback(IEventListener iEventListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.privacysandbox.ISandbox");
                    // Writes the listener's binder, through which the remote side can call back
                    // into this process.
                    obtain.writeStrongInterface(iEventListener);
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean verifyRequest(String str, IConnectCallback iConnectCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.privacysandbox.ISandbox");
                    obtain.writeString(str);
                    // The remote side reads the arguments by position, so the caller's string, the
                    // two fixed strings and the callback binder must stay in this order.
                    obtain.writeString("com.jd.security.tee.pa");
                    obtain.writeString("com.jd.security.tee.IPAInterface");
                    obtain.writeStrongInterface(iConnectCallback);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    // A nonzero int in the reply means true.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean attachDescriptor(ParcelFileDescriptor parcelFileDescriptor, IInstallCallback iInstallCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.privacysandbox.ISandbox");
                    // A presence flag comes before the descriptor so the receiver knows whether to
                    // read one: 1 followed by the flattened descriptor, or only 0 for null.
                    if (parcelFileDescriptor != null) {
                        obtain.writeInt(1);
                        // With flags 0, writing does not close the descriptor, so the caller keeps
                        // ownership of it.
                        parcelFileDescriptor.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongInterface(iInstallCallback);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

    }
}
