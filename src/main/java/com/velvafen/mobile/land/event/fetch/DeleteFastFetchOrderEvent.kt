/*
 * Carries a non-null list of order numbers to delete.
 */
package com.velvafen.mobile.land.event.fetch

data class DeleteFastFetchOrderEvent(val jdOrderNOList: List<String>)
