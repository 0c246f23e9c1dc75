/*
 * Screen contract the presenter drives: redraw one row's connection state, show the device list,
 * or announce an existing connection.
 */
package app.btprinter.connect.view;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;

import java.util.List;

import app.mvp.BaseView;

public interface DeviceView extends BaseView {
    void updateConnectionState(int position);

    void showDevices(List<DeviceListItemInfo> deviceList, int connectedIndex);

    void showAlreadyConnected();
}
