/*
 * Mutable holder of an order id, client status and error code.
 */
package com.velvafen.mobile.delivery.pojo

class NotifyStatus {

    var orderId: Long? = 0
    var clientStatus: Int? = 0
    var errorCode: String? = null
}
