/*
 * Holds one page of ExceptionFAQ entries with paging counters and a last-page flag; every field is
 * nullable.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class ExceptionFAQInfo(
        val pageIndex: Int?,
        val pageSize: Int?,
        val totalPages: Int?,
        val totalElements: Int?,
        val list: List<ExceptionFAQ>? = null,
        val searchPage: String?,
        val last: Boolean?
) : Serializable
