/*
 * Mutable event object with order id, finish source type (default 1) and name.
 */
package com.velvafen.mobile.delivery.pojo

class OrderFinishPreDoneEvent {

    var orderId: Long? = 0L
    var finishFromType: Int = 1
    var designationName: String? = null
}
