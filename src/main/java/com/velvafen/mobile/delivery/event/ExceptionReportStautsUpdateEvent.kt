/*
 * Immutable pair of required ids: a report id and an order id.
 */
package com.velvafen.mobile.delivery.event

class ExceptionReportStautsUpdateEvent(val reportId: Long, val orderId: Long)
