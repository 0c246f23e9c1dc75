/*
 * Pairs an optional task id with an optional type, both null by default.
 */
package com.velvafen.mobile.delivery.pojo

class PullTaskPoint(
    val taskId: Long? = null,
    val type: Int? = null
)
