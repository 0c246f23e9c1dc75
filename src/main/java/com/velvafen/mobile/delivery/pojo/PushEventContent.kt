/*
 * Carries a push event's texts, picture URL, time and ids. Only transporterId has no default, so
 * it must be passed, even as null.
 */
package com.velvafen.mobile.delivery.pojo

data class PushEventContent(
    var buttonText: String? = null,
    var content: String? = null,
    var createTime: Long? = null,
    var eventId: Long? = null,
    var picUrl: String? = null,
    var title: String? = null,
    var transporterId: Long?
)
