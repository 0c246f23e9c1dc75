/*
 * Wraps the system default Bluetooth adapter behind one shared instance, giving callers
 * null-tolerant checks, enable requests, discovery start and stop, and the bonded device list. The
 * adapter is read once when the instance is built, and only hasAdapter looks it up again. While it
 * is null, the other methods do nothing or return null or false. Discovery start and stop log
 * their outcome through DevUtil.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbeza.commons.tools.DevUtil;

import java.util.Set;

public class BluetoothManager2 {

    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Holder defers building the shared instance until Holder is first touched, which happens in
     * getInstance.
     */
    public static class Holder {
        public static BluetoothManager2 instance = new BluetoothManager2();
    }

    public static BluetoothManager2 getInstance() {
        return Holder.instance;
    }

    public BluetoothManager2() {

    }

    public void stopDiscovery() {
        if (adapter != null) {
            // 关闭寻找新设备的异步线程
            if (adapter.cancelDiscovery()) {
                DevUtil.d("BluetoothManager",
                        "SystemBluetooth =======已关闭寻找新设备的异步线程=======");
            } else {
                DevUtil.d("BluetoothManager",
                        "SystemBluetooth =======关闭寻找新设备的异步线程失败=======");
            }
        }
    }

    /**
     * hasAdapter retries the adapter lookup first, so this still works if the adapter was missing
     * when the instance was built. The user's answer comes back to the activity's result callback
     * tagged with requestCode.
     */
    public void requestEnable(int requestCode, Context context) {
        if (hasAdapter()) {
            startRequestEnableActivity(requestCode, context);
        }
    }

    public void openBluetoothSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        context.startActivity(intent);
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean hasAdapter() {
        if (adapter != null) {
            return true;
        }
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null) {
            return true;
        } else {
            return false;
        }
    }

    public void enableBluetooth() {
        if (adapter != null) {
            adapter.enable();
        }
    }

    public void startRequestEnableActivity(int requestCode, Context context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The request is only sent when the context is an AppCompatActivity; any other context
        // makes the call do nothing.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity)context).startActivityForResult(intent, requestCode);
        }
    }

    public Set<BluetoothDevice> getBondedDevices() {
        // Returns null rather than an empty set when there is no adapter.
        if (adapter != null) {
            return adapter.getBondedDevices();
        }
        return null;
    }

    public void startDiscovery() {
        // Discovery starts only while Bluetooth is on, and a scan already running is left alone
        // rather than restarted.
        if (adapter != null && adapter.isEnabled()) {
            // 当前设备正在寻找设备，不再重复启动
            if (adapter.isDiscovering()) {
                return;
            }
            // 开始寻找
            if (adapter.startDiscovery()) {
                DevUtil.d("BluetoothManager",
                        "SystemBluetooth =======已成功启动寻找新设备的异步线程=======");
            } else {
                DevUtil.d("BluetoothManager",
                        "SystemBluetooth =======启动寻找新设备的异步线程失败=======");
            }
        }
    }
}
