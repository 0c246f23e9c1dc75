/*
 * Pairs an event name with an optional SchedulingPushContent; both default to null.
 */
package com.velvafen.mobile.timely.pojo

data class SchedulingTipDialogResult(
    val pushEventName: String? = null,
    val pushEventContent: SchedulingPushContent? = null
) {

}
