/*
 * Describes an agreement by its id, version and URL; the id and version default to 0.
 */
package com.velvafen.mobile.android.pojo

data class TransporterAgreement(
    var aggregatedUrl: String? = "",
    var agreementId: Int = 0,
    var version: Int = 0
)
