/*
 * Copies an ExceptionReportInfoV2 with each record copied too, so changing a copy's mutable record
 * fields leaves the original unchanged.
 */
@file:JvmName("ExceptionReportInfoKt")

package com.velvafen.mobile.delivery.pojo.v2

fun ExceptionReportInfoV2.deepCopy(): ExceptionReportInfoV2 {
    return copy(records = records?.map { it.copy() })
}
