/*
 * Carries a refresh outcome: a pass flag, a log id and a nested result.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionRefreshBean(
        val passed: Boolean?,
        val actionLogId: Long?,
        val actionResult: ActionRefreshResult?
) : Serializable
