/*
 * Receives a detection result from a remote service: onTransact is final, checks the interface
 * token, and for code 1 hands onDetectResult an int and a string, so subclasses supply only
 * onDetectResult.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiSafetyDetectCallback extends IInterface {

    abstract class MiSafetyDetectCallbackStub extends Binder implements IMiSafetyDetectCallback {

        public MiSafetyDetectCallbackStub() {
            this.attachInterface(this, "com.xiaomi.security.xsof.IMiSafetyDetectCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A caller using another descriptor is rejected here before anything is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.xiaomi.security.xsof.IMiSafetyDetectCallback");
            }
            if (code == 1598968902) {
                reply.writeString("com.xiaomi.security.xsof.IMiSafetyDetectCallback");
                return true;
            } else if (code == 1) {
                // The message is written before the code.
                String msg = data.readString();
                // Reading the string into a local first is what keeps the parcel order; placing
                // both reads inline as arguments would read the int first.
                onDetectResult(data.readInt(), msg);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

    }


    void onDetectResult(int code, String msg);

}
