/*
 * Nullable queue entry time, ranking and total; @Keep protects names from shrinking.
 */
package com.velvafen.mobile.resident.pojo

import androidx.annotation.Keep

@Keep
data class ArriveShopBean(
    val inQueueTime: Long? = null,
    val ranking: Long? = null,
    val total: Long? = null
)
