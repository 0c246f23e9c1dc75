/*
 * Holds a nullable list of OrderGroupAndCountItem and a show flag that starts false.
 */
package com.velvafen.mobile.land.pojo

class OrderGroupAndCount {
    //组列表
    var group: List<OrderGroupAndCountItem?>? = null
    var show: Boolean? = false
}
