/*
 * Holds the overlay text and tunable AOI thresholds. minDistance defaults to 9999.0, while the
 * other distance, speed, duration and radius limits default to 0.0.
 */
package com.velvafen.mobile.delivery.pojo.aoi

data class ExtentConfigs (

        // 文案
        var overLayText: String? = null,

        // 最小距离
        var minDistance: Double? = 9999.0,
        // 最大距离
        var maxDistance: Double? = 0.0,

        // 最大速度
        var maxSpeed: Double? = 0.0,
        // 速度时长
        var speedDuration: Double? = 0.0,
        // 聚类半径
        var clusterRadius: Double? = 0.0,

        // 最小接受的样本点
        var minRecordCount: Int? = 30,
        // 距离AOI多远算到AOI......
        var aoiLimitDistance: Int? = 200

)
