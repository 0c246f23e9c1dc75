/*
 * Immutable holder of eight nullable string fields, each defaulting to null, so callers can set
 * any subset by name.
 */
package com.velvafen.mobile.delivery.pojo.color

/**
 * Data-class equals, hashCode and copy cover all eight fields.
 */
data class ColorFailInfo(val errorCode: String? = null,
                         val errorMsg: String? = null,
                         val code: String? = null,
                         val echo: String? = null,
                         val status: String? = null,
                         val xApiSignMessage: String? = null,
                         val xApiSignMillis: String? = null,
                         val colorUrl: String? = null
)
