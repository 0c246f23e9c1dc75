/*
 * Serializable report record in which only reportStatusDesc is non-null, so it must always be
 * passed, while the other fields may be null.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ExceptionReportRecord(
    val reasonName: String?,
    val reasonCategoryIcon: String?,
    val reportTimeDesc: String?,
    val reportStatusDesc: String
) : Serializable
