/*
 * Pairs a redelivery time's description with its value, and both default to empty strings.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

data class RedeliverTime(
    var desc: String? = "",

    var value: String? = ""
)
