package ocs.base.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceBroker extends IInterface {
  void connectService(String packageName, String serviceName, AuthenticationListener listener) throws RemoteException;

  abstract class ServiceBrokerStub extends Binder implements ServiceBroker {
    /**
     * Same-process binders return their local ServiceBroker; any other binder is wrapped in a
     * proxy.
     */
    public static ServiceBroker asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface queryLocalInterface = obj.queryLocalInterface("com.coloros.ocs.base.IServiceBroker");
      if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBroker)) {
        return new ServiceBrokerProxy(obj);
      } else {
        return (ServiceBroker) queryLocalInterface;
      }
    }

    public static ServiceBroker getDefaultImpl() {
      return ServiceBrokerProxy.defaultImpl;
    }

    public static class ServiceBrokerProxy implements ServiceBroker {
      /**
       * Static and shared by all proxies; used only when the remote transact returns false.
       */
      public static ServiceBroker defaultImpl;
      public IBinder remote;

      public ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void connectService(String packageName, String serviceName, AuthenticationListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
          data.writeString(packageName);
          data.writeString(serviceName);
          // A null listener is sent as a null binder, so the service gets no callback.
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Falls back to defaultImpl only if transact fails and it is set; otherwise the reply
          // exception is read and rethrown.
          if (!this.remote.transact(1, data, reply, 0) && ServiceBrokerStub.getDefaultImpl() != null) {
            ServiceBrokerStub.getDefaultImpl().connectService(packageName, serviceName, listener);
            return;
          }
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
