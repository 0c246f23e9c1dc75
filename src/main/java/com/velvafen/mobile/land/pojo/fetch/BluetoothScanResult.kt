/*
 * Holds one scanned barcode with its outcome, scan time and weight.
 */
package com.velvafen.mobile.land.pojo.fetch

data class BluetoothScanResult(
    var barCode: String? = null,
    var success: Boolean? = null,
    var scanTime: Long? = null,
    var weight: String? = null
)
