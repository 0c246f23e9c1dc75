/*
 * Serializable guide image entry with an optional URL and a preview flag that defaults to false.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ArriveDeliveryGuideImage(
    var imageUrl: String? = null,
    var canPreview: Boolean = false
) : Serializable
