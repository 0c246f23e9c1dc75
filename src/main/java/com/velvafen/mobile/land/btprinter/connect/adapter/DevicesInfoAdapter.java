/*
 * RecyclerView adapter that shows a list of DeviceListItemInfo rows through DeviceItemViewHolder
 * and passes each one the click listener. It tracks one selected index, with -1 meaning none.
 * Changing the selection refreshes the affected rows and clears the connected flag on the row that
 * was selected before.
 */
package com.velvafen.mobile.land.btprinter.connect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;
import com.velvafen.mobile.land.R;

import java.util.List;

public class DevicesInfoAdapter extends RecyclerView.Adapter {

    private List<DeviceListItemInfo> devices;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0 as an int field default, not -1, so row 0 counts as selected until it is set.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDeviceViewHolder((DeviceItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceListItemInfo deviceInfo);
    }

    public DevicesInfoAdapter(List<DeviceListItemInfo> deviceList) {
        this.devices = deviceList;
    }

    @NonNull
    public DeviceItemViewHolder createDeviceViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_bluetooth_devices, parent, false);
        return new DeviceItemViewHolder(viewItem);
    }

    public void bindDeviceViewHolder(@NonNull DeviceItemViewHolder viewHolder, int position) {
        if (devices != null){
            viewHolder.bind(devices.get(position), itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener l){
        itemClickListener = l;
    }

    /**
     * Passing the current index again only refreshes that row. Otherwise the previous row, if in
     * range, is marked not connected and refreshed, then the new one is refreshed. Example: from 2
     * to 5 clears device 2 and refreshes rows 2 and 5. Passing -1 while at -1 does nothing.
     */
    public void setSelectedPosition(int position){
        if(selectedPosition == position && selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        } else {
            //change selected item
            if(selectedPosition != -1 && devices != null && selectedPosition < devices.size()) {
                devices.get(selectedPosition).setConnected(false);
                notifyItemChanged(selectedPosition);
            }

            if(position != -1) {
                notifyItemChanged(position);
            }
        }
        selectedPosition = position;
    }

    /**
     * Replaces the list and sets the selection directly, without clearing any connected flags.
     */
    public void setDevices(List<DeviceListItemInfo> deviceList, int position){
        devices = deviceList;
        notifyDataSetChanged();
        selectedPosition = position;
    }
}
