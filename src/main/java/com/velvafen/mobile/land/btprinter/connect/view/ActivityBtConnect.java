package com.velvafen.mobile.land.btprinter.connect.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbeza.commons.view.DDToast;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;
import com.velvafen.mobile.land.R;

import java.util.ArrayList;
import java.util.List;

import app.btprinter.connect.adapter.DeviceAdapter;
import app.btprinter.connect.presenter.DevicePresenter;
import app.btprinter.connect.view.DeviceView;

/**
 * Lists the bonded Bluetooth printers; tapping one connects the sheet printer to it.
 */
public class ActivityBtConnect extends ImdadaActivity implements DeviceView {

    private final DevicePresenter presenter = new DevicePresenter();
    private final DeviceAdapter adapter = new DeviceAdapter(new ArrayList<>());

    @Override
    public int getLayoutId() {
        return R.layout.activity_bt_connect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bt_connect_title);
        presenter.attachView(this);
        presenter.setAdapter(adapter);
        RecyclerView rvDevices = findViewById(R.id.rvDevices);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setAdapter(adapter);
        adapter.setOnItemClickListener(device -> presenter.connect(device, null));
        presenter.scanDevices(null);
    }

    @Override
    public void updateConnectionState(int position) {
        runOnUiThread(() -> adapter.setConnectedPosition(position));
    }

    @Override
    public void showDevices(List<DeviceListItemInfo> deviceList, int connectedIndex) {
        adapter.updateDevices(deviceList, connectedIndex);
    }

    @Override
    public void showAlreadyConnected() {
        DDToast.showToast(getString(R.string.bt_device_connected));
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
