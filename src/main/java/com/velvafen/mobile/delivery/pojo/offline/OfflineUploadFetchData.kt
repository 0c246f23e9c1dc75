/*
 * Records an order's offline fetch time and coordinates as an OfflineUploadEntity.
 */
package com.velvafen.mobile.delivery.pojo.offline

data class OfflineUploadFetchData(var orderId: Long, var offlineFetchedAt: Long, var offlineFetchedLat: Double, var offlineFetchedLng: Double) : OfflineUploadEntity()
