/*
 * Fields match ArriveShopBean, with an added nullable query interval in seconds.
 */
package com.velvafen.mobile.resident.pojo

import androidx.annotation.Keep

@Keep
data class RankAndTimeBean(
    val inQueueTime: Long? = null,
    val queryIntervalSeconds: Long? = null,
    val ranking: Long? = null,
    val total: Long? = null
)
