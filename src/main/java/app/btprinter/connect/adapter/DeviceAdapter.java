/*
 * RecyclerView adapter that shows paired printers from a list it shares and tracks which row is
 * marked connected. DeviceItemViewHolder binds each row together with the click listener.
 * setConnectedPosition moves the connected mark and refreshes only the affected rows, while
 * updateDevices swaps the whole list and redraws everything.
 */
package app.btprinter.connect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.btprinter.connect.adapter.DeviceItemViewHolder;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceItemViewHolder> {
    public List<DeviceListItemInfo> devices;

    public OnItemClickListener itemClickListener;

    /**
     * Row index of the connected device; RecyclerView.NO_POSITION (-1) is treated as no connected
     * row.
     */
    public int connectedPosition;
    public interface OnItemClickListener {
        void onItemClick(DeviceListItemInfo device);
    }

    // 带List的构造函数
    public DeviceAdapter(List<DeviceListItemInfo> deviceList) {
        this.devices = deviceList;
    }

    // 切换已连接设备的位置，并刷新新旧两个条目
    public void setConnectedPosition(int position) {
        // Same row again: it is only redrawn. Otherwise, for example when moving from 2 to 5, row
        // 2 loses its connected flag and both rows 2 and 5 are redrawn; going from NO_POSITION to
        // 3, only row 3 is redrawn.
        if (connectedPosition == position && connectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(connectedPosition);
        } else {
            if (connectedPosition != RecyclerView.NO_POSITION) {
                devices.get(connectedPosition).setConnected(false);
                notifyItemChanged(connectedPosition);
            }

            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }

        this.connectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(DeviceItemViewHolder holder, int position) {
        if (devices != null) {
            DeviceListItemInfo currentDevice = devices.get(position);
            // Click handling is delegated to the holder; the listener is still null if
            // setOnItemClickListener was never called.
            holder.bind(currentDevice, itemClickListener);
        }
    }

    @Override
    public DeviceItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context activity = viewGroup.getContext();
        LayoutInflater li = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View v = li.inflate(R.layout.item_view_bluetooth_devices, viewGroup, false);
        return new DeviceItemViewHolder(v);
    }

    public void updateDevices(List<DeviceListItemInfo> devices, int connectedIndex) {
        this.devices = devices;
        notifyDataSetChanged();
        // The index is stored as given; no item's connected flag is changed here.
        this.connectedPosition = connectedIndex;
    }

    // 设置点击监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
