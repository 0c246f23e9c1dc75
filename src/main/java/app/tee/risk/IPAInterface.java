/*
 * Declares a remote command call: a command number, bytes and an IPACallback for replies.
 */
package app.tee.risk;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPAInterface extends IInterface {

    void invokeCommand(IPACallback callback, int command, byte[] data) throws RemoteException;

}
