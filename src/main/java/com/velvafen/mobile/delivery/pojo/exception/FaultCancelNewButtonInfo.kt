package com.velvafen.mobile.delivery.pojo.exception

/**
 * 履约弹窗按钮
 */
data class FaultCancelNewButtonInfo(


    var title: String?,


    //倒计时
    var closeCountdownSecond: Int? = 0,

    var faultMsg: String?,

    var cancelType: Int?
)
