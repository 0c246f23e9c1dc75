/*
 * Serializable holder for order-listening settings: two nullable Int fields plus three option
 * lists, each made of entries of the nested class.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * 听单设置
 */
class FenvivexOrderSetting : Serializable {

    var listen_order_switch: Int? = null
    var listen_order_voice: Int? = null
    var listen_order_carry_prefer: List<ListenOrderDeliverySelect>? = null
    var listen_order_vehicle_prefer: List<ListenOrderDeliverySelect>? = null
    var listen_order_delivery_fee: List<ListenOrderDeliverySelect>? = null

    /**
     * This entry also implements Serializable, which Java serialization requires of list elements
     * held by the outer object.
     */
    class ListenOrderDeliverySelect : Serializable {

        var name: String? = null
        var value: String? = null
        var desc: String? = null
        var showStatus: Int? = null
    }
}
