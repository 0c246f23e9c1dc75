/*
 * Serializable holder for submitted delivery guide feedback: satisfaction, the chosen reasons and
 * an optional note, all null by default.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class DeliveryGuideSubmittedFeedback(
    var satisfaction: String? = null,
    var reasons: List<DeliveryGuideOption>? = null,
    var dissatisfyNote: String?= null
) : Serializable
