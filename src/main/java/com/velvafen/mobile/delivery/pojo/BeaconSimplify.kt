/*
 * Copies a few fields of an AltBeacon Beacon scan result into a plain mutable object; the
 * no-argument constructor keeps the defaults.
 */
package com.velvafen.mobile.delivery.pojo

import org.altbeacon.beacon.Beacon

/**
 * Beacon扫描结果
 */
class BeaconSimplify {
    var bluetoothAddress: String? = ""//蓝牙mac地址
    var rssi: Int? = 0//信号强度
    var firstCycleDetectionTimestamp: Long? = 0//第一次扫描时间
    /**
     * Filled from the library's distance estimate; defaults to 0.0.
     */
    var distance: Double? = 0.0

    constructor()

    constructor(beacon: Beacon) {
        // Lowercases the MAC address so its letter case is uniform; a null address stays null
        // through the safe call.
        bluetoothAddress = beacon.bluetoothAddress?.lowercase()
        rssi = beacon.rssi
        firstCycleDetectionTimestamp = beacon.firstCycleDetectionTimestamp
        distance = beacon.distance

    }
}
