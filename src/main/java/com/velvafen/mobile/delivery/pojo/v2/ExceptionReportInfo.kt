/*
 * Serializable summary of the last report record plus the full record list, with every field
 * nullable.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ExceptionReportInfo(
    val lastRecordReasonName: String?,
    val lastRecordReportStatusDesc: String?,
    val records: List<ExceptionReportRecord>?
) : Serializable
