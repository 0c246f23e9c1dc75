/*
 * Data class with one boolean flag that is true whenever the caller omits it.
 */
package com.velvafen.mobile.delivery.event

data class LandToFreightJumpEvent(
    val shouldPrioritizeJDExpress: Boolean = true
)
