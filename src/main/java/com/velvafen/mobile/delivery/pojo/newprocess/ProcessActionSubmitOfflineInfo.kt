/*
 * Pairs a mode type string with its submitted action content.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ProcessActionSubmitOfflineInfo(
    val modeType: String? = null,
    val actionContent: ActionSubmitContent? = null
) : Serializable
