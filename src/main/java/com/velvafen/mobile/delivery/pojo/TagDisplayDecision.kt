/*
 * Immutable result pairing a TagDisplayLocation with header and order visibility flags and a
 * reason.
 */
package com.velvafen.mobile.delivery.pojo

data class TagDisplayDecision(
    val location: TagDisplayLocation,
    val shouldShowInHeader: Boolean,
    val shouldShowInOrder: Boolean,
    val reason: String
)
