/*
 * Immutable CommonEvent holding an order id and an Int operation type; the companion offers two
 * codes, ACCEPT_ASSIGN = 1 and REJECT_ASSIGN = 2, while the constructor accepts any Int.
 */
package com.velvafen.mobile.delivery.event

import com.velvafen.basic.module.event.CommonEvent

class DeleteAssignOrderEvent(
    val orderId: Long,
    val operationType: Int
) : CommonEvent() {

    companion object {
        const val ACCEPT_ASSIGN = 1
        const val REJECT_ASSIGN = 2
    }

}
