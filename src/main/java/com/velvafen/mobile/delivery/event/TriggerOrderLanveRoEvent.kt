/*
 * Data class pairing a nullable order id with a required boolean flag.
 */
package com.velvafen.mobile.delivery.event

data class TriggerOrderLanveRoEvent(val orderId: Long?, val isToC: Boolean)
