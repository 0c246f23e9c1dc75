package com.velvafen.mobile.land.btprinter.connect.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;
import com.velvafen.mobile.land.R;

import app.btprinter.connect.adapter.DeviceAdapter;

/**
 * One Bluetooth device row: its name and whether it is connected; a tap picks it.
 */
public class DeviceItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvName;
    private final TextView tvState;

    public DeviceItemViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_device_name);
        tvState = itemView.findViewById(R.id.tv_device_state);
    }

    public void bind(DeviceListItemInfo device, DeviceAdapter.OnItemClickListener listener) {
        tvName.setText(device.getDeviceName() + " " + device.getMacAddress());
        tvState.setText(device.isConnected() ? R.string.bt_device_connected : R.string.bt_device_connect);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(device);
            }
        });
    }
}
