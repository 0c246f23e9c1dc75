/*
 * Mutable serializable record whose defaults of 0 and empty strings allow no-argument
 * construction.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ExceptionReportRecordV2(
    var reportResult: Int = 0,
    var title: String = "",
    var desc: String = ""
) : Serializable
