/*
 * Holds one node's status, name, color and icon, each nullable and mutable.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class Nodes(
        var status: Int? = 0,
        var name: String? = "",
        var color: String? = "",
        var icon: String? = ""
)
