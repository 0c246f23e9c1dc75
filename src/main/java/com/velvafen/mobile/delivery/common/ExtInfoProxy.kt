/*
 * Gives the performance reporter the device id from PhoneInfo and a fixed user model of "0".
 */
package com.velvafen.mobile.delivery.common

import com.pelbeza.commons.pojo.PhoneInfo
import performance.jd.jdreportperformance.proxycallback.IExtInfoProxy

class ExtInfoProxy : IExtInfoProxy {
    override fun getUUID(): String = PhoneInfo.uniqueDeviceId

    override fun getUserModel(): String = "0"
}
