/*
 * Holds a Long order_id and an Int transporterId, both zero by default.
 */
package com.velvafen.mobile.delivery.pojo.transfer

class Content {
    var order_id: Long = 0
    var transporterId: Int = 0
}
