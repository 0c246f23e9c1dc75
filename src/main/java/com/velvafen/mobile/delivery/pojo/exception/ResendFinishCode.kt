package com.velvafen.mobile.delivery.pojo.exception

/**
 * @description: 重新发送完成码响应结果
 */
data class ResendFinishCode(
    // 短信发送结果
    val sms: Boolean? = false,
    // 语音发送结果
    val voice: Boolean? = false,
    // 验证上报是否需要确认，true-需要人工确认，false-无需人工确认
    val validationRequired: Boolean? = false
)
