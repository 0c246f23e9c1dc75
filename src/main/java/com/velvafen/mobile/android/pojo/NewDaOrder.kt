/*
 * Carries one order as received, with snake_case nullable fields that default to 0 or empty, and
 * converts it to the v2 Order used for display.
 */
package com.velvafen.mobile.android.pojo

import com.velvafen.mobile.android.pojo.v2.Order

data class NewDaOrder(
    var create_time: Long? = 0,
    var order_id: Long? = 0,
    var order_no: String? = "",
    var order_status_id: Int? = 0,
    var order_status_name: String? = "",
    var receiver_name: String? = "",
    var supplier_address: String? = "",
    var supplier_name: String? = ""
) {
    /**
     * Builds a new Order each call and replaces every null field with 0 or an empty string, so the
     * result never carries nulls.
     */
    fun mapToDisplayOrder(): Order {
        val order = Order()
        order.id = order_id ?: 0
        order.jd_order_no = order_no ?: ""
        order.order_status = order_status_id ?: 0
        order.order_status_string = order_status_name ?: ""
        order.receiver_name = receiver_name ?: ""
        order.supplier_address = supplier_address ?: ""
        order.supplier_name = supplier_name ?: ""
        // The creation time goes into finish_time.
        order.finish_time = create_time ?: 0
        return order
    }
}
