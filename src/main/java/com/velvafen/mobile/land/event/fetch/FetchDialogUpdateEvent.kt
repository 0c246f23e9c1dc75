/*
 * Pairs an Int named current with a list of Long order ids.
 */
package com.velvafen.mobile.land.event.fetch

data class FetchDialogUpdateEvent(var current: Int, var orderIds: List<Long>)
