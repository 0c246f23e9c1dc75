/*
 * Pairs a raw BLE ScanResult with its resolved address, name, slot type, width and height, while
 * device is read through from the wrapped result each time.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType
import androidx.annotation.Keep as a

/**
 * 解析后的扫描结果
 */
@a
data class ResolvedScanResult(
    val scanResult: ScanResult,
    val address: String,
    val name: String,
    val slotType: GalneLioType,
    val width: Int,
    val height: Int
) {
    val device: BluetoothDevice get() = scanResult.device
}
