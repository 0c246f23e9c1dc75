/*
 * Serializable report state: an id, a result code, the last record's title and description, a
 * button label and the records; deepCopy also duplicates the records.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ExceptionReportInfoV2(
    val reportId: Long?,
    val reportResult: Int?,
    val lastRecordTitle: String?,
    val lastRecordDesc: String?,
    val button: String?,
    val records: List<ExceptionReportRecordV2>?
) : Serializable
