/*
 * Carries one read-only Long orderId, which is set at construction and has no default.
 */
package com.velvafen.mobile.delivery.event.mainprogress

class MainProcessActionCompleteEvent(val orderId: Long)
