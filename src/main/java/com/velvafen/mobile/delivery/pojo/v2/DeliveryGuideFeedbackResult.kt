/*
 * Wraps one nullable toast message string, which stays null when not set.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class DeliveryGuideFeedbackResult(
    var toastMessage: String? = null
) : Serializable
