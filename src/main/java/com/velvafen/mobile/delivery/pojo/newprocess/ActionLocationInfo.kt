/*
 * Serializable holder of two nullable float distances and an optional fixed position.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionLocationInfo(
    val distance: Float?,
    val fixedDistance: Float?,
    val fixedPosition: ActionFixedPosition?
) : Serializable
