/*
 * Pairs a fault message and a no-fault message, each nullable.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionCancelNoticeMsg(
    val faultMsg: String?,
    val noFaultMsg: String?,
)
