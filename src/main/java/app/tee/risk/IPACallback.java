/*
 * Receives progress and error reports for a command sent through PAInterfaceProxy, which passes
 * this callback's binder along: code 1 delivers an int to onProgress and code 2 an int to onError.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPACallback extends IInterface {

    abstract class PACallbackStub extends Binder implements IPACallback {

        public PACallbackStub() {
            this.attachInterface(this, "com.jd.security.tee.IPACallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Each user-range code must carry this interface's token.
            if (1 <= code && code <= 16777215) {
                data.enforceInterface("com.jd.security.tee.IPACallback");
            }
            if (code == 1598968902) {
                reply.writeString("com.jd.security.tee.IPACallback");
                return true;
            }
            // Each handled case writes "no exception" to the reply, so the caller's readException
            // returns normally.
            switch (code) {
                case 1:
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }

    void onError(int errCode);

    void onProgress(int progress);

}
