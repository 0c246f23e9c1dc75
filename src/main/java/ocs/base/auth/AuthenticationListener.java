package ocs.base.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.base.common.CapabilityInfo;

public interface AuthenticationListener extends IInterface {
  void onSuccess(CapabilityInfo capabilityInfo) throws RemoteException;

  void onFail(int code) throws RemoteException;

  /**
   * The descriptor string here must match the caller's token exactly, or enforceInterface rejects
   * the call.
   */
  abstract class AuthenticationListenerStub extends Binder implements AuthenticationListener {
    public AuthenticationListenerStub() {
      attachInterface(this, "com.coloros.ocs.base.IAuthenticationListener");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 1 carries a presence int; zero means the caller sent null rather than a
      // CapabilityInfo.
      if (code == 1) {
        data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
        onSuccess(data.readInt() != 0 ? CapabilityInfo.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        return true;
      } else if (code == 2) {
        data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
        onFail(data.readInt());
        reply.writeNoException();
        return true;
      } else if (code != 1598968902) {
        return super.onTransact(code, data, reply, flags);
      } else {
        reply.writeString("com.coloros.ocs.base.IAuthenticationListener");
        return true;
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
