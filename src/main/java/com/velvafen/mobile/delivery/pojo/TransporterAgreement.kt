/*
 * Agreement link with an id and a version, both defaulting to 0.
 */
package com.velvafen.mobile.delivery.pojo

data class TransporterAgreement(
        var aggregatedUrl: String? = "",
        var agreementId: Int = 0,
        var version:Int = 0
)
