/*
 * Bundles a delivery guide's identifiers, texts, images, feedback options and earlier feedback
 * into one mutable, Java-serializable value. Every field has a default, so an empty instance can
 * be built and filled in later, and existingHelpType starts at
 * ArriveDeliveryGuideFeedbackType.NONE.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, so two configs
 * with the same values compare equal.
 */
data class ArriveDeliveryGuideDetailConfig(
    var orderId: Long = 0L,
    var billId: Long = 0L,
    var cityId: Long = 0L,
    var aoiId: Long = 0L,
    var guideId: Long = 0L,
    var requestSource: Int = 1,
    var clickFrom: String = "card",
    var title: String? = null,
    var addressText: String? = null,
    var aiHintText: String? = null,
    var guideImages: List<ArriveDeliveryGuideImage>? = null,
    var stepTexts: List<String>? = null,
    var feedbackTitle: String? = null,
    var satisfyOptions: List<DeliveryGuideOption>? = null,
    var reasonOptions: List<DeliveryGuideOption>? = null,
    var reasonItems: Map<String, String>? = null,
    var maxReasonCount: Int = 3,
    var bottomHintText: String? = null,
    var submitted: Boolean = false,
    var existingHelpType: Int = ArriveDeliveryGuideFeedbackType.NONE,
    var existingRemark: String? = null
) : Serializable
