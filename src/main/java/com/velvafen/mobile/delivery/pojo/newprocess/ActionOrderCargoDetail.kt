/*
 * Serializable order cargo detail with orderId, hasIce flag, cargoType and an optional ActionCargo
 * list.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionOrderCargoDetail(
    val orderId: Long?,
    val hasIce: Boolean?,
    val cargoType: Int?,
    val cargos: List<ActionCargo>?
) : Serializable
