/*
 * Describes one cargo entry by name, source product number and count; the count defaults to 0 and
 * the other fields to null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class BreakageCargoInfo(
        val cargoName: String? = null,
        val srcProductNo: String? = null,
        val cargoNum: Int? = 0
)
