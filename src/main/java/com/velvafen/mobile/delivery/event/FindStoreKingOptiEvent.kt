/*
 * Data class of optional longitude and latitude, both null by default; equality compares these
 * values.
 */
package com.velvafen.mobile.delivery.event

data class FindStoreKingOptiEvent(
    val lng: Double? = null,
    val lat: Double? = null
)
