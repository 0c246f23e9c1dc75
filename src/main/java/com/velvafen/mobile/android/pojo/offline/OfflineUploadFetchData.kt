/*
 * Carries an order's offline fetch time and latitude and longitude as one upload record.
 */
package com.velvafen.mobile.android.pojo.offline

data class OfflineUploadFetchData(
        var orderId: Long,
        var offlineFetchedAt: Long,
        var offlineFetchedLat: Double,
        var offlineFetchedLng: Double
) : OfflineUploadEntity()
