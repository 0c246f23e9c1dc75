/*
 * Builds a recursive time tree in which each node holds a time and its own child TimeList entries.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

data class TimeList(
    var time: String? = "",

    var timeList: List<TimeList> = ArrayList()
)
