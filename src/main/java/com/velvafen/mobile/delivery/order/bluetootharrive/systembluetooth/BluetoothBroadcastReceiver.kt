/*
 * Handles system Bluetooth discovery broadcasts and caches the address of each device found that
 * has both a name and an address in BeaconCache. When a scan finishes while pre-searching and
 * system search are both enabled, it schedules a new discovery on the app handler after the
 * configured interval. Each finished scan therefore starts the next one, until either check fails.
 */
package com.velvafen.mobile.delivery.order.bluetootharrive.systembluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.util3.AppContextHolder
import app.beacon.cache.BeaconCache
import app.beacon.cache.SystemBluetoothArriveManager
import app.delivery.order.beacon.supplier.BeaconConfigManager
import app.bluetooth.BluetoothManager2
import com.pelbeza.commons.tools.DevUtil

class BluetoothBroadcastReceiver : BroadcastReceiver() {


    companion object {
        private const val TAG = "BluetoothBroadcastReceiver"

        /**
         * 延迟重新启动搜索的Runnable，单例避免重复
         */
        private val DelayedDiscoveryStarter = Runnable {
            // The interval is in milliseconds, so it is divided by 1000 for the log; 30000 logs
            // 30.
            DevUtil.d(TAG, "SystemBluetooth 延迟${BeaconConfigManager.getSystemSearchInterval() / 1000}秒后轮训搜索蓝牙")
            BluetoothManager2.getInstance().startDiscovery()
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action becomes an empty string and falls through to the empty else
        // branch.
        when (intent?.action ?: "") {
            BluetoothDevice.ACTION_FOUND -> { // 发现设备
                val device: BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                // A device is skipped if its name is empty, even when it has an address.
                if (!TextUtils.isEmpty(device?.name) && !TextUtils.isEmpty(device?.address)) {
                    DevUtil.d(TAG, "SystemBluetooth 搜索到结果：name=${device?.name},address=${device?.address}")
                    BeaconCache.getInstance().cacheBeacon(device?.address ?: "")
                }
            }

            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> { // 开始搜索
                DevUtil.d(TAG, "SystemBluetooth 开始搜索蓝牙")
            }

            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> { // 搜索结束
                DevUtil.d(TAG, "SystemBluetooth 蓝牙搜索完成")
                // 轮训逻辑
                if (SystemBluetoothArriveManager.INSTANCE.isPreSearching() && BeaconConfigManager.isSystemEnabled()) {
                    // postDelayed takes milliseconds.
                    AppContextHolder.holder.handler.postDelayed(
                            DelayedDiscoveryStarter,
                            BeaconConfigManager.getSystemSearchInterval()
                    )
                }
            }

            else ->{}
        }
    }

}
