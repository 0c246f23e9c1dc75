package com.velvafen.mobile.delivery.pojo.exception

/**
 * description:无责取消埋点（按钮展示倒计时、倒计时结束时间差）
 *
 */
data class ExceptionNoFaultCancelButtonInfo(
    val enableCountdownSecond: Int?,
    val showCountdownSecond: Int?
)
