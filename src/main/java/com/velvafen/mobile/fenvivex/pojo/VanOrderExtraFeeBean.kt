/*
 * Serializable holder for an order's extra fees, stored as strings, plus a pay status.
 */
package com.velvafen.mobile.fenvivex.pojo

import java.io.Serializable

class VanOrderExtraFeeBean : Serializable {
    var extraCarriageFee: String? = null
    var overTimeFee: String? = null
    var parkFee: String? = null
    var highwayFee: String? = null
    var fee: String? = null
    /**
     * Starts at 0 rather than null, unlike the fee strings.
     */
    var payStatus: Int? = 0


    companion object {

        private const val serialVersionUID = 1L
    }
}
