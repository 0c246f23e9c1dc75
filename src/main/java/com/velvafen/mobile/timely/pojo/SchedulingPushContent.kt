/*
 * Bundles an event's id, texts, creation time and WorkPeriodInfo; every field defaults to null.
 */
package com.velvafen.mobile.timely.pojo

data class SchedulingPushContent(
    val eventId: Long? = null,
    val title: String? = null,
    val content: String? = null,
    val buttonText: String? = null,
    val createTime: Long? = null,
    val workPeriodInfo: WorkPeriodInfo? = null,
) {




}
