/*
 * Polish output with tips; errorCode defaults to 0, everything else to null.
 */
package com.velvafen.mobile.delivery.pojo.im

data class IMPolishResult(
        val polishContent: String? = null,
        val tips: String? = null,
        val errorCode: Int? = 0,
        val polishInfo: String? = null
)
