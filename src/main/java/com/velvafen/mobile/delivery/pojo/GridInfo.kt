/*
 * Pairs a grid id with its points; Java serialization also requires each PointInfo to be
 * Serializable.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class GridInfo(
    val gridId: Int? = 0,
    val pointList: List<PointInfo>? = null
) : Serializable
