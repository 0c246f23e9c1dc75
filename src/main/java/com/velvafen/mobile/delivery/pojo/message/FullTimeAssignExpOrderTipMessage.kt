package com.velvafen.mobile.delivery.pojo.message

/**
 * Every field is nullable and defaults to null.
 */
data class FullTimeAssignExpOrderTipMessage(
    val content: String? = null,
    val showType: Int? = null,
    val buttonJumpType: Int? = null,
    val audioType: Int? = null,
    val expDeliveryMode: Int? = null
)
