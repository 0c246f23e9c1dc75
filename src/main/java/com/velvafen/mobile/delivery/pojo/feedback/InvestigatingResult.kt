/*
 * Wraps an optional investigating feedback tip, which is null when absent.
 */
package com.velvafen.mobile.delivery.pojo.feedback

data class InvestigatingResult(
    val investigatingFeedbackTips: String? = null
)
