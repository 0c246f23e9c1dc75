/*
 * Pairs accept_tools Items with OrderSettings sections, both defaulting to empty mutable lists.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting

import java.io.Serializable

data class OrderSettingNew(
    var accept_tools: MutableList<Items>? = arrayListOf(),
    var order_settings: MutableList<OrderSettings>? = arrayListOf()
) : Serializable
