/*
 * Receives connection events pushed from another process over Binder: the stub registers its
 * descriptor, then onTransact turns each incoming transaction code into a call of onConnected,
 * onStatus or onDisconnected, which a subclass implements. Each message argument arrives behind an
 * int presence flag, and a zero flag gives null instead of a parsed message.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jd.security.tee.TeeMessage;

public interface IConnectCallback extends IInterface {

    /**
     * Base for callback objects handed to the remote side; asBinder returns the object itself, so
     * it acts as its own Binder.
     */
    abstract class ConnectCallbackStub extends Binder implements IConnectCallback {

        public ConnectCallbackStub() {
            this.attachInterface(this, "com.oplus.privacysandbox.IConnectCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 up to the last user code (0x00ffffff) must begin with the caller's
            // interface token; enforceInterface throws SecurityException on a mismatch.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.oplus.privacysandbox.IConnectCallback");
            }
            // The framework's interface query code is answered with the descriptor string and
            // needs no token.
            if (code == 1598968902) {
                reply.writeString("com.oplus.privacysandbox.IConnectCallback");
                return true;
            } else if (code == 1) {
                // Arguments are evaluated left to right, which keeps the parcel order: presence
                // flag, optional message, then the binder.
                onConnected(data.readInt() != 0 ? TeeMessage.CREATOR.createFromParcel(data) : null, data.readStrongBinder());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                onStatus(data.readInt() != 0 ? TeeMessage.CREATOR.createFromParcel(data) : null, data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                onDisconnected(data.readInt() != 0 ? TeeMessage.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }


    void onConnected(TeeMessage message, IBinder callback);

    void onStatus(TeeMessage message, int code, String description);

    void onDisconnected(TeeMessage message);

}
