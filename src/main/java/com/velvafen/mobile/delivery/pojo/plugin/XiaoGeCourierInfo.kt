/*
 * Carries one optional courier id that defaults to zero when omitted.
 */
package com.velvafen.mobile.delivery.pojo.plugin

data class XiaoGeCourierInfo(
        val courierId: Long? = 0L
)
