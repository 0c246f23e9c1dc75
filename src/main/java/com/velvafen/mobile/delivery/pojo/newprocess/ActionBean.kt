/*
 * Serializable pair of a mode ID and mode type, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionBean(
    val modeId: Int? = null,
    val modeType: String? = null
) : Serializable
