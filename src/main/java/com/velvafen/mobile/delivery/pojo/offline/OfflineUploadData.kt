/*
 * Records an order's offline arrival time and coordinates as an OfflineUploadEntity.
 */
package com.velvafen.mobile.delivery.pojo.offline

data class OfflineUploadData(var orderId: Long, var offlineArrivedAt: Long, var offlineArrivedLat: Double, var offlineArrivedLng: Double) : OfflineUploadEntity()
