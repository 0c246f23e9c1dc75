/*
 * Listener for one connection attempt: connected with the device, or failed, and then completed.
 */
package app.btprinter.callback;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;

public interface ConnectCallback {
    void onConnected(DeviceListItemInfo device);

    void onFailure();

    void onComplete();
}
