/*
 * Refresh payload made of a message, location info and a cargo detail list, each nullable.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionRefreshResult(
        val msg: String?,
        val locationInfo: ActionLocationInfo?,
        val orderCargos: List<ActionOrderCargoDetail>?
) : Serializable
