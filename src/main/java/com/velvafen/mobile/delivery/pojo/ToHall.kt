package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * @param acceptTimeLimit:大转小限制时间
 * @param transferSwitch:大转小开关
 * @param totalTimes:一个订单总转单次数
 * @param transferTimeLimit:下次转单时间
 * @param leftTransferTimes:剩余转单次数
 */
data class ToHall(
        var acceptTimeLimit: Int? = null,
        var transferSwitch: Boolean? = null,
        var totalTimes: Int? = null,
        var transferTimeLimit: Int? = null,
        var leftTransferTimes:Int? = null
): Serializable
