/*
 * Contract data class: text fields default to empty strings, id to 0, needSign to false.
 */
package com.velvafen.mobile.delivery.pojo

data class VipContract(
        var contractContent: String? = "",
        var contractTitle: String? = "",
        var contractId: Int = 0,
        var needSign: Boolean = false

)
