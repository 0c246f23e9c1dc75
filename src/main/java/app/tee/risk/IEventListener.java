/*
 * Receives events from a remote service: transaction code 1 carries an int code and then a string,
 * which onTransact reads in that order and passes to onEvent, the only method a subclass must
 * implement.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventListener extends IInterface {

    abstract class EventListenerStub extends Binder implements IEventListener {

        public EventListenerStub() {
            attachInterface(this, "com.oplus.privacysandbox.IEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A wrong interface token throws here before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.oplus.privacysandbox.IEventListener");
            }
            if (code == 1598968902) {
                reply.writeString("com.oplus.privacysandbox.IEventListener");
                return true;
            } else if (code == 1) {
                onEvent(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Codes other than 1 and the interface query fall through to Binder.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public abstract void onEvent(int code, String outputData);
    }

    void onEvent(int code, String outputData);

}
