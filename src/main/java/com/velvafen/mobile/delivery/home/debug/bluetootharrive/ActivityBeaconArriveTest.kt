package com.velvafen.mobile.delivery.home.debug.bluetootharrive

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import app.debug.bluetooth.BluetoothArriveManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Debug page for arrival by Bluetooth: runs the system Bluetooth search and lists what it finds.
 * The receiver turns the system broadcasts into prompt lines shown here.
 */
class ActivityBeaconArriveTest : Activity() {

    /** One line for the page's log. */
    class PromptInfoEvent(val info: String)

    /** Turns the system's discovery broadcasts into prompt lines. */
    class TestBluetoothBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val text = when (intent?.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                    "发现设备：${device?.address} rssi=$rssi"
                }
                "android.bluetooth.adapter.action.DISCOVERY_STARTED" -> "开始搜索"
                "android.bluetooth.adapter.action.DISCOVERY_FINISHED" -> {
                    BluetoothArriveManager.scanning = false
                    "搜索结束"
                }
                else -> return
            }
            EventBus.getDefault().post(PromptInfoEvent(text))
        }
    }

    private lateinit var logView: TextView
    private val manager = BluetoothArriveManager.INSTANCE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logView = TextView(this)
        setContentView(ScrollView(this).apply { addView(logView) })
        title = "蓝牙到店测试"
        EventBus.getDefault().register(this)
        manager.registerReceiver(this)
        manager.startSearch()
    }

    override fun onDestroy() {
        manager.unregisterReceiver(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPromptInfo(event: PromptInfoEvent) {
        logView.append(event.info + "\n")
    }
}
