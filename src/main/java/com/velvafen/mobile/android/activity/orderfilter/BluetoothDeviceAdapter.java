/*
 * Shows Bluetooth devices in a list and rebuilds that list from a set of devices while skipping
 * duplicates. A device counts as a duplicate when a listed device has the same non-empty name or
 * the same hardware address.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import app.util3.CollectionUtils;

import java.util.List;
import java.util.Set;

public class BluetoothDeviceAdapter extends EasyQuickAdapter<BluetoothDevice> {

    public BluetoothDeviceAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_bluetooth_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        String name = item.getName();
        // Falls back to the device's toString when it has no name.
        helper.setText(R.id.tv_bluetooth_name,
                TextUtils.isEmpty(name) ? item.toString() : name);
    }

    /**
     * Returns false for an empty or missing data list. For each listed device, names are compared
     * only when both are non-empty, then addresses are compared.
     */
    public boolean containsDevice(BluetoothDevice device) {
        if (CollectionUtils.isEmpty(getData())) {
            return false;
        }

        for (BluetoothDevice d : getData()) {

            String deviceName = d.getName();
            String bluetoothName = device.getName();
            // Example: two devices with different addresses that share the name "Printer" match
            // here, so the second is treated as already present.
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(bluetoothName)) {
                if (deviceName.equals(bluetoothName)) {
                    return true;
                }
            }

            if (d.getAddress().equals(device.getAddress())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the adapter data, then adds each device from the set unless one already added matches
     * it by name or address. The set's iteration order decides which of two same-named devices is
     * kept, and an empty set leaves the list empty.
     */
    public void updateDevices(Set<BluetoothDevice> devices) {
        List<BluetoothDevice> data = getData();
        data.clear();
        for (BluetoothDevice device : devices) {
            if (!containsDevice(device)) {
                data.add(device);
            }
        }

        notifyDataSetChanged();
    }
}
