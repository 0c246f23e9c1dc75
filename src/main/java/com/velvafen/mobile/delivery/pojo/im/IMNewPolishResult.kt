/*
 * Every field has a default, so the result can be built with no arguments, with errorCode and
 * nextPollDelay starting at 0 and needPoll at false.
 */
package com.velvafen.mobile.delivery.pojo.im

data class IMNewPolishResult(
    val polishContent: String? = null,
    val tips: String? = null,
    val errorCode: Int? = 0,
    val polishInfo: String? = null,
    val needPoll: Boolean? = false,
    val nextPollDelay: Int? = 0,
    val msgId: String? = null
)
