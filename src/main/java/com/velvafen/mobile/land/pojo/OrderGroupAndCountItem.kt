/*
 * One group entry with an id, a name, an order count kept as a String, and a checked flag starting
 * false.
 */
package com.velvafen.mobile.land.pojo

class OrderGroupAndCountItem {
    var id: Long? = null
    var name: String? = null

    //订单数量
    var orderCnt: String? = null

    //被选中
    var checked: Boolean? = false
}
