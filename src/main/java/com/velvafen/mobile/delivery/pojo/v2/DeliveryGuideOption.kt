/*
 * Pairs a nullable code with a nullable label; both default to null.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class DeliveryGuideOption(
    var code: String? = null,
    var label: String? = null
) : Serializable
