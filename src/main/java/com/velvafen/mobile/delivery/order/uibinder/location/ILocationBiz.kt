/*
 * Read-only view of an order's start and end coordinates, their address texts and a
 * server-supplied distance, serializable for storage.
 */
package com.velvafen.mobile.delivery.order.uibinder.location

import java.io.Serializable

interface ILocationBiz : Serializable {

    fun getFromLng(): Double

    fun getFromLat(): Double

    fun getToLng(): Double

    fun getToLat(): Double

    fun serverDistance(): Double

    fun getFrom(): String?
    fun getFromDesc(): String?
    fun getTo(): String?
    fun getToDesc(): String?
}
