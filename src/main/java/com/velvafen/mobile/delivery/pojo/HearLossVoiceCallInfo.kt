/*
 * Java-serializable holder for an order's voice-call details and hearing-loss flag.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * hearLoss defaults to false rather than null; fromPage alone can change after creation.
 */
data class HearLossVoiceCallInfo(
    val orderId: Long? = null, // 订单号
    val hearLoss: Boolean? = false, // 是否是听障人士
    val voiceCallUrl: String? = null, // voiceCall
    val voiceCallResult: String? = null, // voiceCallResult
    val voiceCallBackColor: String? = null, // voiceCallBackColor
    val callStatus: Int? = null, // 电话呼叫状态
    var fromPage: Int? = null, // 在哪个页面呼叫的电话
) : Serializable
