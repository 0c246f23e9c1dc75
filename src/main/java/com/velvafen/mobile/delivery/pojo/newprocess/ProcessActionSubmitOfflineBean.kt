/*
 * Serializable record of one submitted process action for an order, with per-mode contents,
 * location content and action time.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ProcessActionSubmitOfflineBean(
    val actionType: Int? = null,
    val orderId: Long? = null,
    val actionInfos: List<ProcessActionSubmitOfflineInfo>? = null,
    val locationContent: ActionSubmitContent? = null,
    val actionTimeSec: Long? = null
) : Serializable
