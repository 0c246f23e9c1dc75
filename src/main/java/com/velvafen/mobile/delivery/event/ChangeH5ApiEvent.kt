package com.velvafen.mobile.delivery.event

/**
 * Debug screen: the H5 host for origin is now delegate. isCustom marks a host the tester typed in
 * rather than one of the listed defaults.
 */
class ChangeH5ApiEvent(
    val isCustom: Boolean,
    val origin: String,
    val delegate: String
)
