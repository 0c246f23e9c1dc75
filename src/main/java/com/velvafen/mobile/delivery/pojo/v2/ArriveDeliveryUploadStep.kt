/*
 * One serializable step: optional text plus an optional mutable list of image URLs.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ArriveDeliveryUploadStep(
    var text: String? = null,
    var imageUrls: MutableList<String>? = null,
) : Serializable
