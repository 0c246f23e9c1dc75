/*
 * Listener for a device scan: it gets either the loaded device list or a failure.
 */
package app.btprinter.callback;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;

import java.util.List;

public interface ScanCallback2 {
    void onDevicesLoaded(List<DeviceListItemInfo> devices);
    void onFailed();
}
