/*
 * Groups a list of cargo entries with a required flag, defaulting to false and an empty list.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class BreakageCargo(
        val validationRequired: Boolean? = false,
        val breakageCargoInfoList: List<BreakageCargoInfo>? = emptyList()
)
