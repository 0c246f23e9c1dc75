/*
 * Serializable report result holding report and order ids, both defaulting to 0, plus an optional
 * popup.
 */
package com.velvafen.mobile.delivery.pojo.eventBean

import java.io.Serializable

data class ExceptionReportResultEventData(
    val reportId: Long = 0,
    val orderId: Long = 0,
    val popup: ExceptionReportResultPopup? = null,
) : Serializable
