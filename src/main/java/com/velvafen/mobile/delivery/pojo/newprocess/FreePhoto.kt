/*
 * Serializable photo entry holding an image URL and an order status.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class FreePhoto(
        /** 大图 */
        var url: String? = null,
        /** 订单状态 */
        var orderStatus: Int? = null) : Serializable
