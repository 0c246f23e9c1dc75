/*
 * Route tracking record where ids are strings, store coordinates are doubles and distance is an
 * Int, with every field defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.route

data class RouteTrackingData(
    var orderId: String? = null,
    var taskId: String? = null,
    var storeLat: Double? = null,
    var storeLon: Double? = null,
    var distance: Int? = null,
    var pathTime: Long? = null,
    var pushTime: Long? = null,
    var businessLine: String? = null
)
