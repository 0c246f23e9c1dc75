/*
 * Carries an order's offline arrival time and latitude and longitude as one upload record.
 */
package com.velvafen.mobile.android.pojo.offline

data class OfflineUploadData(
        var orderId: Long,
        var offlineArrivedAt: Long,
        var offlineArrivedLat: Double,
        var offlineArrivedLng: Double
) : OfflineUploadEntity()
