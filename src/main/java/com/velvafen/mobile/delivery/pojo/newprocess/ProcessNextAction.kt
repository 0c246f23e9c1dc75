/*
 * Result of a process step: its log id, whether another action follows, and that next action.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ProcessNextAction(
    val actionLogId: Long? = null,
    val hasNext: Boolean? = null,
    val nextAction: ActionBean? = null,
    var offlineIndex: Int = -1,
    var offlineActionCount: Int = 0
) : Serializable
