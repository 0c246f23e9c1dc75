/*
 * Home content response with verification status, expiry tip and tab list, where every field is
 * nullable but defaults to a non-null value.
 */
package com.velvafen.mobile.freight.pojo

data class FreightJDHomeContentResult(
        var verificationStatus: Int? = 0, /*0 正常 1 未审核*/
        var expireTips: String? = "",
        var tabInfoOutputList: List<FreightJDHomeContentTabInfo>? = listOf()
)
