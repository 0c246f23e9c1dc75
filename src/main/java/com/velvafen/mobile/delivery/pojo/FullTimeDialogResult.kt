/*
 * Pairs a PushEventContent with an event name; both are mutable and default to null.
 */
package com.velvafen.mobile.delivery.pojo

data class FullTimeDialogResult(
    var pushEventContent: PushEventContent? = null,
    var pushEventName : String? = null
)
