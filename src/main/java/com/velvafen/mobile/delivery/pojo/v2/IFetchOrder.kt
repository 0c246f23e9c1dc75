/*
 * Declares the status, id and receiver location an order exposes, adding serializability to
 * IBaseOrder.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

interface IFetchOrder : IBaseOrder, Serializable {
    val orderStatus: Int
    val id: Long
    val receiverLat: Double
    val receiverLng: Double
    val receiverAddress: String?
}
