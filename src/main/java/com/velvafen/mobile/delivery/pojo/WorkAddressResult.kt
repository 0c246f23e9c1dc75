/*
 * Mutable holder of a nullable flag, which defaults to false, and a nullable URL.
 */
package com.velvafen.mobile.delivery.pojo

data class WorkAddressResult(
    var popPurposeWorkAddress: Boolean? = false,
    var url: String? = null,
)
