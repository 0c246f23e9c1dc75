/*
 * Holds one delivery guide: its start and end points, gate, text, images, header and footer,
 * receiver address, submitted flag and feedback, and satisfy and reason option lists. Every field
 * is mutable and defaults to zero, null or false.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Unlike the other fields, maxReasonCount defaults to 3, and nothing in this class limits how long
 * reasonOptions may be.
 */
data class DeliveryGuideAiModel(
    var guideId: Long = 0,
    var aoiId: Long = 0,
    var text: String? = null,
    var imageUrls: List<String>? = null,
    var start: DeliveryGuidePoint? = null,
    var end: DeliveryGuidePoint? = null,
    var gate: DeliveryGuideGate? = null,
    var headerText: String? = null,
    var footerText: String? = null,
    var receiverAddress: String? = null,
    var submitted: Boolean = false,
    var submittedFeedback: DeliveryGuideSubmittedFeedback? = null,
    var satisfyOptions: List<DeliveryGuideOption>? = null,
    var reasonOptions: List<DeliveryGuideOption>? = null,
    var maxReasonCount: Int = 3
) : Serializable
