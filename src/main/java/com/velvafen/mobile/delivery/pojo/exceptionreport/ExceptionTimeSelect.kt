/*
 * Holds a time-selection state: a list of time entries with three selected indexes, all starting
 * at 0, plus redelivery dates and a from-to time range.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

data class ExceptionTimeSelect(
        var type: String? = "",
        var timeList: List<TimeList> = arrayListOf(),
        var selectFirstPosition: Int = 0,
        var selectSecondPosition: Int = 0,
        var selectThirdPosition: Int =0,
        val redeliverDateList: List<RedeliverTime>? = emptyList(),
        val redeliverTimeFrom: String? = "",
        val redeliverTimeTo: String? = "")
