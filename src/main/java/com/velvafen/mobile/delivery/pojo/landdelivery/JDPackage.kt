/*
 * Holds one package's number, scan flag, dimensions and weight, with weight kept as a string.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

/**
 * isScanned defaults to false; every other property defaults to null.
 */
data class JDPackage(
        var packageNo: String? = null,
        var isScanned: Boolean? = false,
        var length: Int? = null,
        var width: Int? = null,
        var height: Int? = null,
        var weight: String? = null,
        var onlyScanPackage: Int? = null
)
