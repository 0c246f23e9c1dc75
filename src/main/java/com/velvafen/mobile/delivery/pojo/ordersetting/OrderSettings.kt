/*
 * Tags a module type onto its Items list, which defaults to empty.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting

import java.io.Serializable

data class OrderSettings(
    var moduleType: String? = null,
    var items: MutableList<Items>? = arrayListOf()
) : Serializable
