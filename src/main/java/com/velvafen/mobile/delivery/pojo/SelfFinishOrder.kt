/*
 * Serializable self-pickup site record whose helpers decode the integer site type and delivery
 * status codes.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class SelfFinishOrder(var site_id: Long = 0,
                           var site_name: String? = null,
                           var site_icon: String? = null,
                           var site_type: Int? = null,
                           var delivery_status: Int? = null) : Serializable {
    fun isStation(): Boolean {
        return site_type == 2
    }

    fun isSelfPickupBox(): Boolean {
        return site_type == 3
    }

    /**
     * Needs a positive id and a non-empty name, so the default id of 0 always fails.
     */
    fun hasValidInfo(): Boolean {
        return site_id > 0 && !site_name.isNullOrEmpty()
    }

    fun isShelved(): Boolean {
        return delivery_status == 0
    }

    fun isRecycled(): Boolean {
        return delivery_status == 1
    }

    /**
     * Statuses 0, 1 and 2 map to fixed labels; null or any other code yields an empty string.
     */
    fun getDeliveryStatusDesc(): String {
        return when (delivery_status) {
            0 -> "已上架"
            1 -> "已回收"
            2 -> "已签收"
            else -> ""
        }
    }
}
