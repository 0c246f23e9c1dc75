package com.velvafen.mobile.delivery.pojo.exception

/**
 * endTime defaults to 0 and is set locally, not by the server.
 */
data class ExceptionSimplyProcessBottomButtonInfo(
    val button: String?,// 按钮文案
    val recommend: Boolean?,// 是否推荐此按钮
    val desc: String?,// 按钮描述
    val countDownSec: Int?, // 倒计时秒数(在返回此参数时,说明此按钮需要走倒计时)
    var endTime: Long? = 0, // 倒计时结束时间, 由本地逻辑赋值
    val grayScale: Boolean? // 是否为灰度
)
