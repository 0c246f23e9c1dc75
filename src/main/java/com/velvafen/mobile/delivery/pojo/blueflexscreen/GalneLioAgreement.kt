/*
 * Agreement record whose isSigned treats only signStatus 1 as signed and any other value as
 * unsigned.
 */
package com.velvafen.mobile.delivery.pojo.blueflexscreen

data class GalneLioAgreement(
    val agreementId: Long = 0,
    val agreementName: String = "",
    val signStatus: Int = 0,// 0=未签署，1=已签署
) {
    fun isSigned(): Boolean = signStatus == 1
}
