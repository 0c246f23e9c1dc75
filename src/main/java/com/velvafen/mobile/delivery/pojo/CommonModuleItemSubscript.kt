/*
 * Holds a subscript's nullable type code and text, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

data class CommonModuleItemSubscript(
    var logoType: Int? = null,
    var logoStr: String? = null
)
