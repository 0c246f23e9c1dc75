/*
 * Receives install results from a remote service over Binder: code 1 delivers install info through
 * onInstalled, code 2 an error code and message through onError. The install info is parsed only
 * when a leading int flag is non-zero; otherwise onInstalled gets null.
 */
package app.tee.risk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jd.security.tee.TeeInstallInfo;

public interface IInstallCallback extends IInterface {

    abstract class InstallCallbackStub extends Binder implements IInstallCallback {

        public InstallCallbackStub() {
            this.attachInterface(this, "com.oplus.privacysandbox.IInstallCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every user-range code is checked against this interface's token first.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.oplus.privacysandbox.IInstallCallback");
            }
            if (code == 1598968902) {
                reply.writeString("com.oplus.privacysandbox.IInstallCallback");
                return true;
            } else if (code == 1) {
                onInstalled(data.readInt() != 0 ? TeeInstallInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                // The int is read before the string, so the sender must write them in that order.
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }


    void onInstalled(TeeInstallInfo installInfo);

    void onError(int code, String msg);

}
