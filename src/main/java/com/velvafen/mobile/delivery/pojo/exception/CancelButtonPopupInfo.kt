package com.velvafen.mobile.delivery.pojo.exception

/**
 * Every field defaults to null. The countdown fields are in milliseconds despite the "Second"
 * name, so 3 seconds arrives as 3000. Only roundTripOrderInfo is var, so only it can be reassigned
 * after construction.
 */
data class CancelButtonPopupInfo(
    val title: String? = null,
    val msg: String? = null,
    val money: String? = null,
    val score: String? = null,
    val surplusNum: Int? = null,
    /***
     * 1：普通取消 2：超时重新接单 3：剩余次数 4多单取消 5 往返单取消
     */
    val type: Int? = null,

    /**
     * 1：多人码流程走成功接口，取消原因只有用户原因
     * 0 老的取消流程
     */
    val cancelType: Int? = null,
    /**
     * 1、取消按钮增加3秒倒计时，倒计时结束前按钮不可点击
     * 单位 毫秒
     */
    val countdownSecond: Int? = null,
    /**
     * 2、收货成功弹窗、取消成功弹窗 围绕“仍要收货”、“仍要取消”3秒倒计时，“仍要收货”、“仍要取消”按钮不可点击
     * 单位 毫秒
     */
    val cannotClickCountdown: Int? = null,
    //往返单后续追踪单信息
    var roundTripOrderInfo: RoundTripOrderInfo? = null
)
