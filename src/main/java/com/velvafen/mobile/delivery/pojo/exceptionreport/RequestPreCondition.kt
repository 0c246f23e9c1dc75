/*
 * Carries a condition code with optional photo strings, where photos default to null rather than
 * an empty list.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

data class RequestPreCondition(
    var conditionCode: String? = "",

    var photos: List<String>? = null
)
