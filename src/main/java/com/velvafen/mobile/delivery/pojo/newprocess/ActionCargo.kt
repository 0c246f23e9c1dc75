/*
 * Serializable cargo entry holding cargoName, cargoNum and cargoPrice as nullable strings.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionCargo(
    val cargoName: String?,
    val cargoNum: String?,
    val cargoPrice: String?
) : Serializable
