/*
 * Holds one named income figure with its display color and status.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class RealFeeDesc : Serializable {
    var name: String? = ""
    var income: Double? = 0.00
    var priceColor: String? = "#EA413A"
    var status: String? = ""
}
