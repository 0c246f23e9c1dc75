/*
 * Holds nullable business settings with defaults; systemSearchInterval is a Long defaulting to 3 *
 * 1000, that is 3000.
 */
package com.velvafen.mobile.delivery.pojo

data class ConfigBiz(
    var enable: Int? = 1,
    var locateInterval: Int? = 10,
    var transporterMaxSpeed: Int? = 40,
    var maxCacheQSize: Int? = 100,
    var preSearchRadius: Int? = 500,
    var systemEnable: Int? = 1,
    var systemSearchInterval: Long? = 3 * 1000,
)
